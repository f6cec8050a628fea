/*
 * An InputFilter that keeps an edit only if the whole resulting text is a number within min and
 * max, with no more fraction digits than decimals allows. Returning null keeps the edit, and
 * returning an empty string rejects it.
 */
package com.raldaro.telematic.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 数字输入限制：输入后的数值须在min和max之间，小数位不超过decimals（0为整数）；
 * 小于least且再输入一位也会超出max的数值同样不接受
 */
public class MaxmumFilter implements InputFilter {
    private final double min;
    private final double least;
    private final double max;
    private final int decimals;

    public MaxmumFilter(double min, double least, double max, int decimals) {
        this.min = min;
        this.least = least;
        this.max = max;
        this.decimals = decimals;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Builds the text as it would be after the edit, with dest from dstart to dend replaced by
        // the new characters.
        String text = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
        if (text.isEmpty()) {
            // Clearing the field is always allowed.
            return null;
        }
        int point = text.indexOf('.');
        if (point >= 0 && (decimals == 0 || text.length() - point - 1 > decimals)) {
            return "";
        }
        double value;
        try {
            value = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            // A lone . or - does not parse and is rejected, so the text cannot start with one.
            return "";
        }
        // With min 0, least 10 and max 50: 6 is rejected because 6 < 10 and 60 > 50; 3 is kept
        // because 30 ≤ 50; 12 is kept because 12 ≥ 10.
        if (value < min || value > max || (value < least && value * 10 > max)) {
            return "";
        }
        return null;
    }
}
