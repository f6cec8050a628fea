// Stand-in for Matisse's PhotoMetadataUtils (com.zhihu.matisse.internal.utils): the size helper the filters call.
package com.zhihu.matisse.internal.utils;

public final class PhotoMetadataUtils {

    private PhotoMetadataUtils() {
    }

    /** Bytes as megabytes, rounded to one decimal. */
    public static float getSizeInMB(long sizeInBytes) {
        return Math.round(sizeInBytes / 1024f / 1024f * 10f) / 10f;
    }
}
