/*
 * Draws a 270-degree ring gauge whose filled arc follows a progress value from 0 to 100.
 * setProgress clamps the target and animates from the current value over one second. Each
 * animation frame stores the value in the progress field, passes it to the optional
 * ContentListener and redraws. onDraw then paints the full track and the filled arc from that
 * field. A new setProgress cancels the running animation, so the next one starts from wherever the
 * previous one stopped.
 */
package com.raldaro.telematic.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 电量环: setProgress(0-100) 从当前值动画到新值, 动画中的值交给 ContentListener
 */
public class ChargeProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private ValueAnimator animator;
    private ContentListener contentListener;

    public ChargeProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setOnContentListener(ContentListener contentListener) {
        this.contentListener = contentListener;
    }

    public void setProgress(int target) {
        // Clamping keeps the arc inside the track: 150 becomes 100 and -5 becomes 0.
        float to = Math.max(0, Math.min(100, target));
        if (animator != null) {
            // Cancelling first stops two animators from writing progress at once; the new one
            // starts from the value the old one had reached.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(progress, to);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                if (contentListener != null) {
                    contentListener.callBack(progress);
                }
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the shorter side, and the oval is inset by that much so the
        // stroke is not clipped. For example, a 240 px square gives a 20 px stroke and an oval
        // from 20 to 220.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.parseColor("#2D5C8C"));
        canvas.drawArc(oval, 135, 270, false, paint);
        // The filled arc uses one color when progress is above 20 and another at 20 or below.
        paint.setColor(progress > 20 ? Color.parseColor("#4AC088") : Color.parseColor("#FF4139"));
        // The sweep scales the 270-degree track: progress 50 sweeps 135 degrees, starting at the
        // same 135-degree start angle as the track.
        canvas.drawArc(oval, 135, 270 * progress / 100, false, paint);
    }

    public interface ContentListener {
        void callBack(float content);
    }
}
