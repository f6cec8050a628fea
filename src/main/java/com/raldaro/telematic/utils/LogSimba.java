/*
 * Logs at error level under separate general and Bluetooth tags, and a null message is logged as
 * "null".
 */
package com.raldaro.telematic.utils;

import android.util.Log;

/**
 * 日志：E 普通日志，EB 蓝牙日志
 */
public class LogSimba {

    public static void E(String msg) {
        Log.e("LogSimba", String.valueOf(msg));
    }

    public static void EB(String msg) {
        Log.e("LogSimbaBle", String.valueOf(msg));
    }
}
