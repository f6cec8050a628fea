package com.raldaro.telematic.view.cardlib;

import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * Shared settings of the card stack: cards shown, their scale and offset steps, the swipe
 * threshold and directions, and the listener.
 */
public class CardSetting {
    //同时显示的卡片数
    int showCount = 3;
    //下层卡片每层缩小的比例
    float scaleGap = 0.06f;
    //下层卡片每层下移的距离 dp
    int translateGapDp = 12;
    //滑出的阈值(占宽度的比例)
    float swipeThreshold = 0.3f;
    int swipeDirection = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
    //滑出的卡片放到最后, 卡片循环显示
    boolean loop = true;
    OnSwipeCardListener swipeListener;

    public void setSwipeListener(OnSwipeCardListener swipeListener) {
        this.swipeListener = swipeListener;
    }
}
