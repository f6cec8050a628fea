/*
 * Article list model: the outer class holds only a settable total, while each RecordsBean pairs
 * one ArticleBean with a list of image strings. Every bean value is passed in through a
 * constructor and exposed through getters with no setters, so a record cannot change after it is
 * built. ArticleBean is static, so it can be created without an enclosing RecordsBean.
 */
package com.raldaro.telematic.model.res;

import java.util.List;

/**
 * 资讯文章列表
 */
public class ResInfoHotRecommend {
    /**
     * The only field of the outer class; setTotal stores whatever it gets, including zero or
     * negative values.
     */
    private int total;

    public void setTotal(int total) {
        this.total = total;
    }

    public static class RecordsBean {
        private ArticleBean article;
        /**
         * The list reference is kept as given, so later changes the caller makes to that list show
         * up through getImgList; null is accepted and returned as is.
         */
        private List<String> imgList;

        public RecordsBean(ArticleBean article, List<String> imgList) {
            this.article = article;
            this.imgList = imgList;
        }

        public ArticleBean getArticle() {
            return article;
        }

        public List<String> getImgList() {
            return imgList;
        }

        public static class ArticleBean {
            private int id;
            private String title;
            private int typeId;
            private String typename;
            private String moduleName;
            private String content;
            private int authorId;
            private String createdTime;
            private String authorName;
            /**
             * An int, so it cannot hold counts above Integer.MAX_VALUE.
             */
            private int viewTimes;
            private String authorIcon;
            private int moduleId;
            private String description;
            private String publishTime;
            private String contentBody;

            /**
             * Fifteen positional parameters with runs of adjacent Strings (for example
             * createdTime, authorName) and ints, so swapping two of the same type compiles without
             * error; call sites must keep this exact order.
             */
            public ArticleBean(int id, String title, int typeId, String typename, String moduleName, String content,
                               int authorId, String createdTime, String authorName, int viewTimes, String authorIcon,
                               int moduleId, String description, String publishTime, String contentBody) {
                this.id = id;
                this.title = title;
                this.typeId = typeId;
                this.typename = typename;
                this.moduleName = moduleName;
                this.content = content;
                this.authorId = authorId;
                this.createdTime = createdTime;
                this.authorName = authorName;
                this.viewTimes = viewTimes;
                this.authorIcon = authorIcon;
                this.moduleId = moduleId;
                this.description = description;
                this.publishTime = publishTime;
                this.contentBody = contentBody;
            }

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getCreatedTime() {
                return createdTime;
            }

            public String getAuthorName() {
                return authorName;
            }

            public int getViewTimes() {
                return viewTimes;
            }

            public String getAuthorIcon() {
                return authorIcon;
            }
        }
    }
}
