/*
 * A vertical pager built on QMUIViewPager: each touch event has its coordinates swapped and
 * rescaled before the horizontal paging logic sees it, and DefaultTransformer moves every page so
 * the slide appears along the vertical axis.
 */
package com.raldaro.telematic.view.verticalviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.raldaro.telematic.view.verticalviewpager.transforms.DefaultTransformer;
import com.qmuiteam.qmui.widget.QMUIViewPager;

/**
 * desc : 纵向Viewpager，翻页使用默认适配器
 */
public class VerticalViewPager extends QMUIViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setPageTransformer(false, new DefaultTransformer());
    }

    // 交换触摸事件的横纵坐标，使横向滑动逻辑作用于纵向
    private MotionEvent swapTouchEvent(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();

        // Y is mapped proportionally onto the width and X onto the height; in a 400 by 800 view, a
        // touch at (100, 600) becomes (300, 200).
        float swappedX = (event.getY() / height) * width;
        float swappedY = (event.getX() / width) * height;

        // The event is changed in place rather than copied, so the caller's MotionEvent carries
        // the swapped coordinates afterwards.
        event.setLocation(swappedX, swappedY);
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapTouchEvent(ev));
        // Swapping a second time restores the original coordinates, so children that receive this
        // event when interception is declined see real positions.
        swapTouchEvent(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only one swap happens here, so the pager's own drag handling works on swapped
        // coordinates.
        return super.onTouchEvent(swapTouchEvent(ev));
    }
}
