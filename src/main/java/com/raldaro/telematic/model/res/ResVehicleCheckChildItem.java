/*
 * One labelled row of a check list: a title string and one boolean flag, both fixed at
 * construction with no setters.
 */
package com.raldaro.telematic.model.res;

/**
 * 自检子项: exception 为 true 时显示正常图标
 */
public class ResVehicleCheckChildItem {
    private String title;
    private boolean exception;

    public ResVehicleCheckChildItem(String title, boolean exception) {
        this.title = title;
        this.exception = exception;
    }

    public String getTitle() {
        return title;
    }

    public boolean isException() {
        return exception;
    }
}
