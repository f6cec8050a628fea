/*
 * Draws a 270-degree arc gauge with a color gradient running from bottom-left to top-right.
 * setProgress fills part of the arc for a value on a 0–25 scale, drawn over a faded full ring;
 * setProgress0 draws only the full ring at full opacity. Both setters store their colors and call
 * invalidate, and the drawing happens in the next onDraw.
 */
package com.raldaro.telematic.view.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * 速度弧: setProgress 画 0-25 的渐变弧, setProgress0 只画渐变底环
 */
public class SportProgressView extends View {

    private static final float MAX = 25f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * A negative value means there is no reading, and onDraw then draws only the opaque base ring.
     */
    private float progress = -1;
    private int startColor, endColor;

    public SportProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setProgress(float progress, int startColor, int endColor) {
        this.progress = progress;
        this.startColor = startColor;
        this.endColor = endColor;
        invalidate();
    }

    public void setProgress0(int startColor, int endColor) {
        setProgress(-1, startColor, endColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twentieth of the shorter side. In a 200×200 view it is 10, and insetting
        // the oval by that amount keeps the thick arc inside the bounds.
        float stroke = Math.min(getWidth(), getHeight()) / 20f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setShader(new LinearGradient(0, getHeight(), getWidth(), 0, startColor, endColor, Shader.TileMode.CLAMP));
        paint.setAlpha(progress < 0 ? 255 : 70);
        // Starting at 135° and sweeping 270° leaves a 90° gap centered at the bottom.
        canvas.drawArc(oval, 135, 270, false, paint);
        if (progress >= 0) {
            paint.setAlpha(255);
            // The sweep scales with progress over MAX: progress 12.5 sweeps 270 × 12.5 / 25 =
            // 135°.
            canvas.drawArc(oval, 135, 270 * progress / MAX, false, paint);
        }
    }
}
