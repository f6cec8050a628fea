package com.raldaro.telematic.matisse.listener;

/**
* 功能：点击接口
*/
public interface OnFragmentInteractionListener {

    /**
     * 点击回调
     */
    void onClick();

}
