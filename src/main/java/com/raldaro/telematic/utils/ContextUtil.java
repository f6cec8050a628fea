package com.raldaro.telematic.utils;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for code that has none of its own (SPUtil, ToastUtil).
 */
public class ContextUtil {

    private static Context context;

    public static void init(Application application) {
        context = application.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
