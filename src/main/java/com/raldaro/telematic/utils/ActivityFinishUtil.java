/*
 * Keeps a static list of registered activities so they can all be finished at once.
 */
package com.raldaro.telematic.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的 Activity，可一次全部关闭
 */
public class ActivityFinishUtil {

    /**
     * Adding the same activity twice stores it twice, and removeActivity drops only one entry.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAllActivity() {
        // The loop runs over a copy so the list may change meanwhile. Activities already finishing
        // are skipped, and the list is emptied afterwards.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
