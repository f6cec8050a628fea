/*
 * Describes one detail card. The description and the three drawable ids are fixed at construction,
 * while the message text can be replaced.
 */
package com.raldaro.telematic.model.res;

/**
 * 车辆详情卡片：数值、说明、指示圆点、图标和底部线条
 */
public class ResCarDetailItem {
    private String message;
    private String description;
    private int indicatorSrc;
    private int imgSrc;
    private int lineSrc;

    public ResCarDetailItem(String message, String description, int indicatorSrc, int imgSrc, int lineSrc) {
        this.message = message;
        this.description = description;
        this.indicatorSrc = indicatorSrc;
        this.imgSrc = imgSrc;
        this.lineSrc = lineSrc;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The only setter, so a card's value can be refreshed in place without rebuilding its images.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public String getDescription() {
        return description;
    }

    public int getIndicatorSrc() {
        return indicatorSrc;
    }

    public int getImgSrc() {
        return imgSrc;
    }

    public int getLineSrc() {
        return lineSrc;
    }
}
