/*
 * Describes one control tile with an off look and an on look, plus an int state. isSelected
 * returns that int rather than a boolean, and setSelected is the only mutator, so a list can
 * change a tile's state in place.
 */
package com.raldaro.telematic.model.res;

/**
 * 车辆控制项: 图标与名称分关闭/开启两套; selected 为状态值 (0 关闭, 1 开启, 2 报警等)
 */
public class ResCarControlItem {
    private int mTopIconRes;
    private int mTopIconSelectedRes;
    private String mBottomName;
    private String mBottomSelectedName;
    private int selected;

    public ResCarControlItem(int mTopIconRes, int mTopIconSelectedRes, String mBottomName, String mBottomSelectedName, int selected) {
        this.mTopIconRes = mTopIconRes;
        this.mTopIconSelectedRes = mTopIconSelectedRes;
        this.mBottomName = mBottomName;
        this.mBottomSelectedName = mBottomSelectedName;
        this.selected = selected;
    }

    public int getmTopIconRes() {
        return mTopIconRes;
    }

    public int getmTopIconSelectedRes() {
        return mTopIconSelectedRes;
    }

    public String getmBottomName() {
        return mBottomName;
    }

    public String getmBottomSelectedName() {
        return mBottomSelectedName;
    }

    /**
     * Returns the raw state; callers compare it with 0, 1 or 2 instead of treating it as true or
     * false.
     */
    public int isSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
