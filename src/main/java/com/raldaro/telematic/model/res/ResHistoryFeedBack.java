/*
 * The outer class has no members of its own and only groups RecordsBean, whose three strings are
 * fixed by the constructor and read through getters.
 */
package com.raldaro.telematic.model.res;

/**
 * 历史反馈 (/accountOpinion/listHistory records).
 */
public class ResHistoryFeedBack {

    public static class RecordsBean {
        private String content;
        /**
         * Kept as the string received; nothing here parses it or applies a time zone.
         */
        private String createdTime;
        //客服回复, 没有时为空
        private String replyContent;

        public RecordsBean(String content, String createdTime, String replyContent) {
            this.content = content;
            this.createdTime = createdTime;
            this.replyContent = replyContent;
        }

        public String getContent() {
            return content;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public String getReplyContent() {
            return replyContent;
        }
    }
}
