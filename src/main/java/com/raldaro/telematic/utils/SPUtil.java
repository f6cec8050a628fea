package com.raldaro.telematic.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings on SharedPreferences. A value is stored by its own type and read back by the
 * type of the default given to getData. ContextUtil must be initialised first.
 */
public class SPUtil {

    private static SharedPreferences sp;

    public static void init() {
        Context context = ContextUtil.getContext();
        sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void saveData(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static Object getData(String key, Object defaultValue) {
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }

    /**
     * Forgets the logged-in account: what login stores (account, password, token, userId) and
     * the account's portrait.
     */
    public static void removeAccount() {
        sp.edit().remove("account").remove("password").remove("token").remove("userId")
                .remove("portrait").apply();
    }
}
