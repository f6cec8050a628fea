/*
 * Validates phone numbers, codes, passwords and VINs, showing a short toast with the reason on
 * failure.
 */
package com.raldaro.telematic.utils;

import android.text.TextUtils;

/**
 * 输入校验，不通过时提示原因
 */
public class RegexUtil {

    public static boolean verifyPhoneNum(String phone) {
        // Requires eleven digits, starting with 1 and then a digit from 3 to 9. For example,
        // 13812345678 passes and 12812345678 fails.
        return verify(phone, "^1[3-9]\\d{9}$", "请输入手机号", "请输入正确的手机号");
    }

    public static boolean verifyCode(String code) {
        return verify(code, "^\\d{4,6}$", "请输入验证码", "请输入正确的验证码");
    }

    public static boolean verifyPassword(String password) {
        return verify(password, "^[A-Za-z0-9]{6,16}$", "请输入密码", "密码为6-16位字母或数字");
    }

    /**
     * 车架号：17位，数字和除 I、O、Q 外的大写字母
     */
    public static boolean verifyBindVin(String vin) {
        // Lowercase letters fail, so input must be uppercased first.
        return verify(vin, "^[A-HJ-NPR-Z0-9]{17}$", "请输入车架号", "请输入正确的17位车架号");
    }

    private static boolean verify(String text, String regex, String emptyMsg, String wrongMsg) {
        // Null and empty input get the empty message instead of the format message.
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showShort(emptyMsg);
            return false;
        }
        if (!text.matches(regex)) {
            ToastUtil.showShort(wrongMsg);
            return false;
        }
        return true;
    }
}
