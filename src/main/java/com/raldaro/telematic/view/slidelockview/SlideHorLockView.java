/*
 * A horizontal slide-to-confirm bar: a round knob as tall as the view is dragged along a rounded
 * track, and onTouchEvent keeps its offset between 0 and maxOffset. Releasing at the far right
 * sets locked, pins the knob there and calls OnLockListener.locked(true). Releasing anywhere else
 * snaps the knob back to 0. Once locked, touches are swallowed until reset clears the state.
 */
package com.raldaro.telematic.view.slidelockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 横向滑动解锁条: 滑块拖到最右端时回调 OnLockListener.locked(true), 松手未到端则回到起点; reset() 复位
 */
public class SlideHorLockView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * offset is the knob's left edge in pixels from the start of the track; downX is the finger
     * position minus that offset when the touch began.
     */
    private float offset, downX;
    private boolean locked;
    private OnLockListener onLockListener;

    public SlideHorLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnLockListener(OnLockListener onLockListener) {
        this.onLockListener = onLockListener;
    }

    public void reset() {
        offset = 0;
        locked = false;
        invalidate();
    }

    private float maxOffset() {
        // The knob's diameter equals the height, so in a 600×100 view it can travel 500 px. A view
        // no wider than it is tall gives 0, and any release then locks.
        return Math.max(0, getWidth() - getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Storing x minus the current offset lets a drag continue from where the knob
                // already sits instead of jumping to the finger.
                downX = event.getX() - offset;
                break;
            case MotionEvent.ACTION_MOVE:
                offset = Math.max(0, Math.min(maxOffset(), event.getX() - downX));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = Math.max(0, Math.min(maxOffset(), event.getX() - downX));
                // offset was just clamped to at most maxOffset, so this holds only when the knob
                // reached the end.
                if (offset >= maxOffset()) {
                    locked = true;
                    offset = maxOffset();
                    if (onLockListener != null) {
                        onLockListener.locked(true);
                    }
                } else {
                    offset = 0;
                }
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        rect.set(0, 0, getWidth(), h);
        paint.setColor(Color.parseColor("#2D5C8C"));
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(h / 3);
        // The text size is a third of the height and the baseline sits h/8 below the middle, which
        // roughly centers the text vertically.
        canvas.drawText("右滑结束骑行", getWidth() / 2f, h / 2 + h / 8, paint);
        paint.setColor(Color.parseColor("#FF423F"));
        // The radius is 4 px less than half the height, so the knob sits just inside the track's
        // edge.
        canvas.drawCircle(offset + h / 2, h / 2, h / 2 - 4, paint);
    }
}
