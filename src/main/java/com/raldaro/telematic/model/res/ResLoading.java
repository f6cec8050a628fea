/*
 * Read-only pair of start-screen images, each given as a URL string plus a type string; all four
 * values are fixed by the constructor.
 */
package com.raldaro.telematic.model.res;

/**
 * 启动页图片：first 静态图，second 动图
 */
public class ResLoading {
    private String firstImgUrl;
    /**
     * A free-form string; nothing here checks it against the URL or limits its values.
     */
    private String firstImgType;
    private String secondImgUrl;
    private String secondImgType;

    /**
     * Four Strings in a row, so order alone decides which slot each value fills.
     */
    public ResLoading(String firstImgUrl, String firstImgType, String secondImgUrl, String secondImgType) {
        this.firstImgUrl = firstImgUrl;
        this.firstImgType = firstImgType;
        this.secondImgUrl = secondImgUrl;
        this.secondImgType = secondImgType;
    }

    public String getFirstImgUrl() {
        return firstImgUrl;
    }

    public String getFirstImgType() {
        return firstImgType;
    }

    public String getSecondImgUrl() {
        return secondImgUrl;
    }

    public String getSecondImgType() {
        return secondImgType;
    }
}
