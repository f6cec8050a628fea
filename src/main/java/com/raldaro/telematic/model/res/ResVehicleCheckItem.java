/*
 * A check group: an icon resource id, a title, a group flag and the list of child rows. Only the
 * group flag can change after construction, through setException, so it can be updated without
 * rebuilding the item.
 */
package com.raldaro.telematic.model.res;

import java.util.List;

/**
 * 自检分组: exception 为 true 时显示"正常"
 */
public class ResVehicleCheckItem {
    private int leftIcon;
    private String title;
    private boolean exception;
    /**
     * The list reference is kept without copying; null is accepted and returned as is.
     */
    private List<ResVehicleCheckChildItem> resVehicleCheckChildItemList;

    public ResVehicleCheckItem(int leftIcon, String title, boolean exception, List<ResVehicleCheckChildItem> resVehicleCheckChildItemList) {
        this.leftIcon = leftIcon;
        this.title = title;
        this.exception = exception;
        this.resVehicleCheckChildItemList = resVehicleCheckChildItemList;
    }

    public int getLeftIcon() {
        return leftIcon;
    }

    public String getTitle() {
        return title;
    }

    public boolean isException() {
        return exception;
    }

    /**
     * Nothing here derives the group flag from the children; code that changes child results must
     * also update this flag.
     */
    public void setException(boolean exception) {
        this.exception = exception;
    }

    public List<ResVehicleCheckChildItem> getResVehicleCheckChildItemList() {
        return resVehicleCheckChildItemList;
    }
}
