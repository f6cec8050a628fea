// Stand-in for QMUI 2.0.1's QMUIDeviceHelper (same name, overrides the AAR's class): the checks QMUI itself calls re-implemented small, plus the device-info getters this app calls.
package com.qmuiteam.qmui.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QMUIDeviceHelper {

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }

    private static String systemProperty(String key) {
        // Read through reflection on every call, where QMUI reads the build properties once when
        // the class loads; any failure gives "", so isMIUI and the MIUI version checks then answer
        // false.
        try {
            Object v = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class, String.class).invoke(null, key, "");
            return v == null ? "" : v.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** A per-install id: from ANDROID_ID when the system gives one, else a random one kept in prefs. */
    public static String getUUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
        }
        SharedPreferences sp = context.getSharedPreferences("qmui_device", Context.MODE_PRIVATE);
        String id = sp.getString("uuid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("uuid", id).apply();
        }
        return id;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The client type the backend expects: "1" for an Android device. */
    public static String getDeviceType() {
        return "1";
    }

    public static boolean isFlyme() {
        return lower(Build.DISPLAY).contains("flyme");
    }

    public static boolean isMIUI() {
        return !TextUtils.isEmpty(systemProperty("ro.miui.ui.version.name"));
    }

    private static boolean isMiuiVersion(String v) {
        return v.equals(systemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isMIUIV5() {
        return isMiuiVersion("V5");
    }

    public static boolean isMIUIV6() {
        return isMiuiVersion("V6");
    }

    public static boolean isMIUIV7() {
        return isMiuiVersion("V7");
    }

    public static boolean isMIUIV8() {
        return isMiuiVersion("V8");
    }

    public static boolean isMIUIV9() {
        return isMiuiVersion("V9");
    }

    /** True on Flyme whose major version (read from Build.DISPLAY) is below majorVersion. */
    public static boolean isFlymeLowerThan(int majorVersion) {
        if (!isFlyme()) {
            return false;
        }
        Matcher m = Pattern.compile("(\\d+)").matcher(Build.DISPLAY);
        return m.find() && Integer.parseInt(m.group(1)) < majorVersion;
    }

    public static boolean isMeizu() {
        return lower(Build.BRAND).contains("meizu") || isFlyme();
    }

    public static boolean isXiaomi() {
        return lower(Build.MANUFACTURER).equals("xiaomi");
    }

    public static boolean isVivo() {
        return lower(Build.BRAND).contains("vivo");
    }

    public static boolean isOppo() {
        return lower(Build.BRAND).contains("oppo");
    }

    public static boolean isHuawei() {
        String brand = lower(Build.BRAND);
        return brand.contains("huawei") || brand.contains("honor");
    }

    public static boolean isEssentialPhone() {
        return lower(Build.BRAND).contains("essential");
    }

    public static boolean isZUKZ1() {
        return lower(Build.MODEL).contains("zuk z1");
    }

    public static boolean isZTKC2016() {
        return lower(Build.MODEL).contains("zte c2016");
    }
}
