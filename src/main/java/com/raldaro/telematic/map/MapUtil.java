/*
 * Holds one shared instance that checks whether every requested location permission was granted.
 */
package com.raldaro.telematic.map;

import android.content.pm.PackageManager;

/**
 * 地图相关的公共处理
 */
public class MapUtil {
    private static final MapUtil INSTANCE = new MapUtil();

    public static MapUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 定位权限申请结果：全部允许时返回true，否则返回false
     */
    public boolean dealLocationPermission(String[] permissions, int[] grantResults) {
        // A null or empty result counts as denied, and the loop stops at the first denial.
        boolean granted = grantResults != null && grantResults.length > 0;
        for (int i = 0; granted && i < grantResults.length; i++) {
            granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
        }
        return granted;
    }
}
