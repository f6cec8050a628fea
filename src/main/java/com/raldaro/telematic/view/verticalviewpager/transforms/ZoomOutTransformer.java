/*
 * A page transformer that fades the page at positions 0 to 1, shrinks and fades pages between -1
 * and 0, and hides the rest; it then places every page along the vertical axis.
 */
package com.raldaro.telematic.view.verticalviewpager.transforms;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ZoomOutTransformer implements ViewPager.PageTransformer {
    /**
     * The smallest scale a page in the negative range reaches, 90 percent of its size.
     */
    private static final float MIN_SCALE = 0.90f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        // Pages from 0 to 1 only fade; position 0.3 gives alpha 0.7.
        if (0 <= position && position <= 1) {
            view.setAlpha(1 - position);
        } else if (-1 < position && position < 0) {
            // Scale drops with the offset but is clamped at MIN_SCALE; position -0.05 gives 0.95,
            // while -0.5 gives 0.9.
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;

            if (position < 0) {
                view.setTranslationX(horzMargin - vertMargin / 2.0f);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2.0f);
            }

            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

            view.setAlpha(1 + position);
        } else {
            view.setAlpha(0);
        }

        // Runs after the branches for every position and sets the final X and Y translation.
        view.setTranslationX(view.getWidth() * -position);
        view.setTranslationY(position * view.getHeight());
    }

}
