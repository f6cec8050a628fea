/*
 * An ItemTouchHelper callback for the card stack that allows swiping only for the holder at
 * adapter position 0 and never allows dragging. When a swipe completes, it removes that item from
 * the data list, re-appends it if loop is set, refreshes the whole adapter and reports to the
 * listener. During a drag it tilts the card and reports progress. It edits dataList directly, so
 * the list must be the one the adapter shows.
 */
package com.raldaro.telematic.view.cardlib;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Only the top card (position 0) can be swiped; a card swiped out leaves the list, or goes to its
 * end when the stack loops.
 */
public class CardTouchHelperCallback<T> extends ItemTouchHelper.Callback {

    private final RecyclerView recyclerView;
    private final List<T> dataList;
    private final CardSetting setting;

    public CardTouchHelperCallback(RecyclerView recyclerView, List<T> dataList, CardSetting setting) {
        this.recyclerView = recyclerView;
        this.dataList = dataList;
        this.setting = setting;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Only the top card gets swipe directions; every other holder gets 0 and cannot be swiped.
        int swipeFlags = viewHolder.getAdapterPosition() == 0 ? setting.swipeDirection : 0;
        return makeMovementFlags(0, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Drag flags are 0, so no reorder is done; false means nothing moved.
        return false;
    }

    @Override
    public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        // The fraction of the view's size past which a released drag counts as a swipe; 0.3 means
        // 30%.
        return setting.swipeThreshold;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        // A stale holder can report -1 or an index past the end; such swipes are ignored.
        if (position < 0 || position >= dataList.size()) {
            return;
        }
        T t = dataList.remove(position);
        if (setting.loop) {
            // In loop mode the card goes to the back, so the list never shrinks and onSwipedClear
            // cannot fire.
            dataList.add(t);
        }
        if (recyclerView.getAdapter() != null) {
            // A full refresh makes the layout manager lay out the stack again in the new order.
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        if (setting.swipeListener != null) {
            setting.swipeListener.onSwipedOut(viewHolder, t, direction);
            if (dataList.isEmpty()) {
                setting.swipeListener.onSwipedClear();
            }
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        // Progress is measured against the RecyclerView width times the threshold, even for
        // vertical drags.
        float threshold = recyclerView.getWidth() * setting.swipeThreshold;
        // A zero width, before layout, would mean dividing by zero, so only the default drawing is
        // done.
        if (threshold <= 0) {
            return;
        }
        boolean horizontal = Math.abs(dX) >= Math.abs(dY);
        // The larger axis decides the direction. With a width of 1000 and a threshold of 0.3, the
        // threshold is 300 px, so dX of -150 gives ratio 0.5, a rotation of -4 degrees and LEFT.
        // Rotation is not capped, so dX of 600 tilts 16 degrees.
        float ratio = Math.min(Math.abs(horizontal ? dX : dY) / threshold, 1f);
        viewHolder.itemView.setRotation(horizontal ? dX / threshold * 8f : 0f);
        int direction = horizontal ? (dX < 0 ? ItemTouchHelper.LEFT : ItemTouchHelper.RIGHT)
                : (dY < 0 ? ItemTouchHelper.UP : ItemTouchHelper.DOWN);
        // No event is sent for the resting position, where both offsets are 0.
        if (setting.swipeListener != null && (dX != 0 || dY != 0)) {
            setting.swipeListener.onSwiping(viewHolder, ratio, 1f, direction);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // The rotation set in onChildDraw is cleared here so a reused card is not left tilted.
        viewHolder.itemView.setRotation(0f);
    }
}
