/*
 * Item model with two icon resource ids, two labels and a selected flag, all fixed at
 * construction.
 */
package com.raldaro.telematic.model.res;

/**
 * 我的页面设置项: 图标与名称 (CarControlAdapter).
 */
public class ResSettingControlItem {
    /**
     * Android resource ids; 0 is not a valid resource id.
     */
    private int mTopIconRes;
    private int mSelectedIconRes;
    private String mTopName;
    private String mBottomName;
    /**
     * There is no setter, so reflecting a new selection means creating a new item.
     */
    private boolean mSelected;

    public ResSettingControlItem(int mTopIconRes, int mSelectedIconRes, String mTopName, String mBottomName, boolean mSelected) {
        this.mTopIconRes = mTopIconRes;
        this.mSelectedIconRes = mSelectedIconRes;
        this.mTopName = mTopName;
        this.mBottomName = mBottomName;
        this.mSelected = mSelected;
    }

    public int getmTopIconRes() {
        return mTopIconRes;
    }

    public String getmBottomName() {
        return mBottomName;
    }
}
