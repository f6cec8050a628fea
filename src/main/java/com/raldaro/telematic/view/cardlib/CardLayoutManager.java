package com.raldaro.telematic.view.cardlib;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.raldaro.telematic.view.cardlib.utils.ReItemTouchHelper;

/**
 * Lays the first cards of the adapter out as a stack: position 0 on top, each lower card a step
 * smaller and lower. Attaches the touch helper that swipes the top card.
 */
public class CardLayoutManager extends RecyclerView.LayoutManager {

    private final ReItemTouchHelper itemTouchHelper;
    private final CardSetting setting;
    private float density = 1f;

    public CardLayoutManager(ReItemTouchHelper itemTouchHelper, CardSetting setting) {
        this.itemTouchHelper = itemTouchHelper;
        this.setting = setting;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        density = view.getResources().getDisplayMetrics().density;
        itemTouchHelper.attachToRecyclerView(view);
    }

    /**
     * A replaced manager lets go of the list, so a new one's helper is the only one swiping.
     */
    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        itemTouchHelper.attachToRecyclerView(null);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = Math.min(setting.showCount, getItemCount());
        float gap = setting.translateGapDp * density;
        // The lowest card is added first, so the top card (position 0) is drawn last.
        for (int position = count - 1; position >= 0; position--) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, (int) (gap * (count - 1)));
            int width = getDecoratedMeasuredWidth(view);
            int height = getDecoratedMeasuredHeight(view);
            int left = (getWidth() - width) / 2;
            layoutDecoratedWithMargins(view, left, getPaddingTop(), left + width, getPaddingTop() + height);
            view.setScaleX(1 - position * setting.scaleGap);
            view.setScaleY(1 - position * setting.scaleGap);
            view.setTranslationY(position * gap);
        }
    }
}
