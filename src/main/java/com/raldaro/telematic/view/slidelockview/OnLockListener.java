package com.raldaro.telematic.view.slidelockview;

/**
 * Callback for slide-lock changes; a single boolean reports the locked or unlocked state.
 */
public interface OnLockListener {
    /**
     * 滑动锁定状态回调接口
     *
     * @param locked true 锁定, false 未锁定
     */
    public void locked(boolean locked);
}
