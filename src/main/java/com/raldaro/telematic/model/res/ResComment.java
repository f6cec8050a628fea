/*
 * Pairs one post, held as an ExperienceBean, with its comments, each an ExperienceCommentListBean.
 * Both nested classes are static, so either can be built on its own. Every field is set only
 * through a constructor and read through getters.
 */
package com.raldaro.telematic.model.res;

import java.util.List;

/**
 * 动态详情及其全部评论
 */
public class ResComment {
    private ExperienceBean experience;
    /**
     * The list is kept exactly as passed, with the caller's order and size; a null is not replaced
     * with an empty list.
     */
    private List<ExperienceCommentListBean> experienceCommentList;

    public ResComment(ExperienceBean experience, List<ExperienceCommentListBean> experienceCommentList) {
        this.experience = experience;
        this.experienceCommentList = experienceCommentList;
    }

    public ExperienceBean getExperience() {
        return experience;
    }

    public List<ExperienceCommentListBean> getExperienceCommentList() {
        return experienceCommentList;
    }

    /**
     * One post: its author's name and icon, its text and images, its creation time and its like
     * data.
     */
    public static class ExperienceBean {
        private String authorName;
        private String authorIcon;
        private String content;
        /**
         * The images arrive as one String, not a list, so any splitting into single images happens
         * outside this class.
         */
        private String imgs;
        private String createdTime;
        /**
         * The like count and the like flag are stored separately, and nothing here keeps them
         * consistent with each other.
         */
        private int likeTimes;
        private boolean likes;

        public ExperienceBean(String authorName, String authorIcon, String content, String imgs, String createdTime,
                              int likeTimes, boolean likes) {
            this.authorName = authorName;
            this.authorIcon = authorIcon;
            this.content = content;
            this.imgs = imgs;
            this.createdTime = createdTime;
            this.likeTimes = likeTimes;
            this.likes = likes;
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

        public int getLikeTimes() {
            return likeTimes;
        }

        public boolean isLikes() {
            return likes;
        }
    }

    /**
     * One comment on the post, holding its author's name and icon, the text and its creation time.
     */
    public static class ExperienceCommentListBean {
        private String accountName;
        private String accountIcon;
        private String comment;
        private String createdTime;

        public ExperienceCommentListBean(String accountName, String accountIcon, String comment, String createdTime) {
            this.accountName = accountName;
            this.accountIcon = accountIcon;
            this.comment = comment;
            this.createdTime = createdTime;
        }

        public String getAccountName() {
            return accountName;
        }

        public String getAccountIcon() {
            return accountIcon;
        }

        public String getComment() {
            return comment;
        }

        public String getCreatedTime() {
            return createdTime;
        }
    }
}
