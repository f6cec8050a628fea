package com.raldaro.telematic.matisse.listener;

/**
* 功能：多选选中接口
*/
public interface OnCheckedListener {

    /**
     * 多选选中接口
     */
    void onCheck(boolean isChecked);

}
