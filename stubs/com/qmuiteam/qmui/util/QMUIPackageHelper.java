// Stand-in for QMUI 2.0.1's QMUIPackageHelper (same name, overrides the AAR's class): the version getters this app calls.
package com.qmuiteam.qmui.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class QMUIPackageHelper {

    private static PackageInfo info(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** versionName of the app, "" when unknown. */
    public static String getAppVersion(Context context) {
        PackageInfo pi = info(context);
        return pi == null || pi.versionName == null ? "" : pi.versionName;
    }

    public static long getVersionCode(Context context) {
        PackageInfo pi = info(context);
        if (pi == null) {
            return 0;
        }
        return Build.VERSION.SDK_INT >= 28 ? pi.getLongVersionCode() : pi.versionCode;
    }
}
