/*
 * Makes the first occurrence of linkText in text clickable and blue, calling back on tap. The
 * textView only supplies resources.
 */
package com.raldaro.telematic.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.span.QMUITouchableSpan;

/**
 * 文本中可点击的链接
 */
public class SpanUtil {

    public interface SpanLickCallBack {
        void call();
    }

    public static SpannableString generateSp(TextView textView, String text, String linkText, final SpanLickCallBack callBack) {
        SpannableString sp = new SpannableString(text);
        // linkText must occur in text: otherwise indexOf returns -1 and setSpan rejects the range.
        int start = text.indexOf(linkText);
        int color = textView.getResources().getColor(com.raldaro.telematic.R.color.app_color_blue);
        // Normal and pressed text share one colour, and both background colours are zero.
        sp.setSpan(new QMUITouchableSpan(color, color, 0, 0) {
            @Override
            public void onSpanClick(View widget) {
                callBack.call();
            }
        }, start, start + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }
}
