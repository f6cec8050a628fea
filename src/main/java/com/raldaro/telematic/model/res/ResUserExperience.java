/*
 * The outer class only groups RecordsBean: one post with author, text, image string, counts, like
 * state and review status. Most values are fixed by the constructor, but likeTimes and likes have
 * setters, so a like toggle can be applied locally without rebuilding the record. RecordsBean is
 * Serializable, and all its fields are primitives or Strings.
 */
package com.raldaro.telematic.model.res;

import java.io.Serializable;

/**
 * 用户动态列表
 */
public class ResUserExperience {

    public static class RecordsBean implements Serializable {
        private int id;
        private String authorName;
        private String authorIcon;
        private String content;
        /**
         * One string rather than a list; splitting it into separate images is left to callers.
         */
        private String imgs;
        private String createdTime;
        private int commentTimes;
        private int likeTimes;
        private boolean likes;
        private int status;

        /**
         * Ten positional parameters; adjacent Strings (content, imgs, createdTime) and ints
         * (commentTimes, likeTimes) can be swapped without a compile error.
         */
        public RecordsBean(int id, String authorName, String authorIcon, String content, String imgs, String createdTime,
                           int commentTimes, int likeTimes, boolean likes, int status) {
            this.id = id;
            this.authorName = authorName;
            this.authorIcon = authorIcon;
            this.content = content;
            this.imgs = imgs;
            this.createdTime = createdTime;
            this.commentTimes = commentTimes;
            this.likeTimes = likeTimes;
            this.likes = likes;
            this.status = status;
        }

        public int getId() {
            return id;
        }

        public String getAuthorName() {
            return authorName;
        }

        public String getAuthorIcon() {
            return authorIcon;
        }

        public String getContent() {
            return content;
        }

        public String getImgs() {
            return imgs;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public int getCommentTimes() {
            return commentTimes;
        }

        public int getLikeTimes() {
            return likeTimes;
        }

        /**
         * The two setters are independent; a toggle must update both, e.g. likes false to true
         * with likeTimes 4 to 5, or the count and flag fall out of step.
         */
        public void setLikeTimes(int likeTimes) {
            this.likeTimes = likeTimes;
        }

        public boolean isLikes() {
            return likes;
        }

        public void setLikes(boolean likes) {
            this.likes = likes;
        }

        /**
         * 审核状态：0 未审核，1 审核通过，其它 审核失败
         */
        public int getStatus() {
            return status;
        }
    }
}
