/*
 * A page transformer that holds every page in place horizontally and moves only negative-position
 * pages vertically, so the next page stays put beneath the current one.
 */
package com.raldaro.telematic.view.verticalviewpager.transforms;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class StackTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {

        view.setTranslationX(view.getWidth() * -position);
        // Position -0.5 shifts the page up by half its height, while 0 or above leaves it at 0.
        view.setTranslationY(position < 0 ? position * view.getHeight() : 0f);
    }

}
