/*
 * Static helpers that turn epoch milliseconds, second counts and feedback timestamps into strings.
 * Each call builds its own SimpleDateFormat, so no formatter instance is shared between calls.
 */
package com.raldaro.telematic.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeDateUtil {

    /**
     * 毫秒 -> "yyyy-MM-dd HH:mm:ss"
     */
    public static String getTimeString(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /**
     * 秒 -> "HH:mm:ss"
     */
    public static String secondToTime(long second) {
        // Hours do not wrap at 24: 90061 s gives 25:01:01, since 90061/3600 is 25, 90061%3600/60
        // is 1 and 90061%60 is 1.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", second / 3600, second % 3600 / 60, second % 60);
    }

    /**
     * 反馈时间 "yyyy-MM-dd HH:mm:ss" -> "yyyy-MM-dd HH:mm"; 无法解析时原样返回
     */
    public static String getfeedBackStringTime(String time) {
        try {
            // Parsing reads from the start of the string, so any trailing text after the seconds
            // is dropped; a string that does not match throws ParseException and comes back
            // unchanged.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
        } catch (ParseException e) {
            return time;
        }
    }
}
