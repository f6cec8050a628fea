package com.raldaro.telematic.view.cardlib;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe events of the card stack. direction flags: 1 up, 2 down, 4 left, 8 right (ItemTouchHelper's).
 */
public interface OnSwipeCardListener<T> {
    /**
     * ratio: how far the top card is dragged against the swipe threshold, up to maxRatio.
     */
    void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, float maxRatio, int direction);

    void onSwipedOut(RecyclerView.ViewHolder viewHolder, T t, int direction);

    void onSwipedClear();
}
