package com.raldaro.telematic.utils;

import android.content.Context;

import java.io.File;

/**
 * 图片缓存文件路径
 */
public class GenerateFileName {

    /**
     * A path in the app's external cache (the internal cache without one): name + ".jpg", or a
     * time-stamped name when name is null.
     */
    public static String generatePictureCachePath(Context context, String name) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        if (name == null) {
            name = "IMG_" + System.currentTimeMillis();
        }
        return new File(dir, name + ".jpg").getAbsolutePath();
    }
}
