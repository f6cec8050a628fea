/*
 * Login and register countdowns each use two SP entries: the text under the key, and the save time
 * in milliseconds under the key plus "At". Reading clears the text first, so a second read before
 * the next save returns an empty string.
 */
package com.raldaro.telematic.model.res;

import android.text.TextUtils;

import com.raldaro.telematic.utils.SPUtil;

/**
 * 离开页面时验证码按钮上剩余的倒计时文字（如 "45s"）及离开的时间，保存在 SP 中；
 * 取回一次，只给出离开之后仍剩余的秒数，已走完则为空
 */
public class ResCountTime {

    private static final ResCountTime INSTANCE = new ResCountTime();

    public static ResCountTime getInstance() {
        return INSTANCE;
    }

    public String getLoginCodeTime() {
        return left("loginCodeTime");
    }

    public void setLoginCodeTime(String loginCodeTime) {
        save("loginCodeTime", loginCodeTime);
    }

    public String getRegisterCodeTime() {
        return left("registerCodeTime");
    }

    public void setRegisterCodeTime(String registerCodeTime) {
        save("registerCodeTime", registerCodeTime);
    }

    private static void save(String key, String time) {
        SPUtil.saveData(key, time);
        SPUtil.saveData(key + "At", System.currentTimeMillis());
    }

    private static String left(String key) {
        String time = (String) SPUtil.getData(key, "");
        SPUtil.saveData(key, "");
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        // Example: "45s" is saved and read 20 s later, so away is 20, left is 25, and the result
        // is "25s". Read 50 s later, left is -5 and "" is returned.
        long away = (System.currentTimeMillis() - (long) SPUtil.getData(key + "At", 0L)) / 1000;
        // Only the letter s is stripped, so the saved text must be digits followed by s; anything
        // else makes parseLong throw.
        long left = Long.parseLong(time.replace("s", "")) - away;
        return left > 0 ? left + "s" : "";
    }
}
