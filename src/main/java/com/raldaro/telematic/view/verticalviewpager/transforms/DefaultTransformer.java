/*
 * A page transformer that fades pages by their offset and cancels the horizontal slide with an
 * equal vertical one.
 */
package com.raldaro.telematic.view.verticalviewpager.transforms;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DefaultTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {

        // Alpha falls linearly to 0 at an offset of 1 on either side; position 0.25 or -0.25 gives
        // 0.75, and beyond ±1 it is 0.
        view.setAlpha(0 <= position && position <= 1 ? 1 - position : -1 < position && position < 0 ? 1 + position : 0);
        view.setTranslationX(view.getWidth() * -position);
        view.setTranslationY(position * view.getHeight());
    }

}
