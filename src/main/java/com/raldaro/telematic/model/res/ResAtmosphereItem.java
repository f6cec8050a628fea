/*
 * One selectable colour swatch; after construction, only the selected flag can change.
 */
package com.raldaro.telematic.model.res;

/**
 * 氛围灯颜色项: type 为发给车辆的颜色类型, bgColor 为色块背景资源
 */
public class ResAtmosphereItem {
    private int type;
    private boolean selected;
    private int bgColor;

    public ResAtmosphereItem(int type, boolean selected, int bgColor) {
        this.type = type;
        this.selected = selected;
        this.bgColor = bgColor;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Changes only this item's flag, so keeping at most one item selected is up to the caller.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getBgColor() {
        return bgColor;
    }
}
