/*
 * Shows a short Toast with the given text, using the context returned by ContextUtil.getContext().
 */
package com.raldaro.telematic.utils;

import android.widget.Toast;

public class ToastUtil {

    public static void showShort(String msg) {
        Toast.makeText(ContextUtil.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
