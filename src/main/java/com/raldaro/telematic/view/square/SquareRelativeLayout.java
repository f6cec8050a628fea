/*
 * A RelativeLayout that measures as a square sized by its width: the width is taken from the
 * incoming spec and then reused as an exact spec for both dimensions when the children are laid
 * out.
 */
package com.raldaro.telematic.view.square;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * desc : 正方形RelativeLayout
 */
public class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height set here is only provisional, because the super.onMeasure call below records
        // the final size; an UNSPECIFIED width resolves to 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        int childWidthSize = getMeasuredWidth();

        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // Both axes get the same EXACTLY spec, so the height always ends up equal to the width;
        // for example, 480 px wide becomes 480 by 480.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
