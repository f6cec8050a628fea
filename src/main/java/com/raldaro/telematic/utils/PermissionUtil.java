/*
 * Checks runtime permissions for camera and storage, storage alone, location, and phone calls; the
 * Bluetooth check asks for the location group. Each public check runs the callback at once when
 * every permission in its group is granted. Otherwise it requests the whole group with its own
 * request code, leaving the outcome to the activity's result handler. dealWriteCameraPermission
 * then interprets such a result.
 */
package com.raldaro.telematic.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 权限检查：已授权时直接回调，否则申请，结果回到 Activity 的 onRequestPermissionsResult
 */
public class PermissionUtil {

    private static final PermissionUtil INSTANCE = new PermissionUtil();

    private static final String[] WRITE_CAMERA = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] WRITE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final String[] CALL_PHONE = {Manifest.permission.CALL_PHONE};

    public interface CheckPermissionCallBack {
        void permissionCallBack();
    }

    public static PermissionUtil getInstance() {
        return INSTANCE;
    }

    public void checkWriteCameraPermission(Activity activity, CheckPermissionCallBack callBack) {
        // Each group has a distinct request code so the activity can tell which request a result
        // belongs to. Bluetooth and location share their permissions but not their code.
        check(activity, WRITE_CAMERA, 2721, callBack);
    }

    public void checkWritePermission(Activity activity, CheckPermissionCallBack callBack) {
        check(activity, WRITE, 2722, callBack);
    }

    public void checkBlueToothPermission(Activity activity, CheckPermissionCallBack callBack) {
        check(activity, LOCATION, 2724, callBack);
    }

    public void checkCallPhonePermission(Activity activity, CheckPermissionCallBack callBack) {
        check(activity, CALL_PHONE, 2725, callBack);
    }

    public void checkLocationPermission(Activity activity, CheckPermissionCallBack callBack) {
        check(activity, LOCATION, 2993, callBack);
    }

    /**
     * 相机、存储权限申请结果是否全部通过
     */
    public boolean dealWriteCameraPermission(String[] permissions, int[] grantResults) {
        // An empty result array, as Android gives for an interrupted request, counts as refused.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void check(Activity activity, String[] permissions, int requestCode, CheckPermissionCallBack callBack) {
        for (String permission : permissions) {
            // One missing permission is enough to request the whole group and return. On this path
            // the callback is not run, even if the user then grants access.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
        if (callBack != null) {
            callBack.permissionCallBack();
        }
    }
}
