/*
 * Singleton relay: onRequestPermissionsResult ignores its activity argument and forwards the rest
 * to MARSDK, which hands them to every registered IActivityCallback.
 */
package com.torlavio.sdk.permission;

import android.app.Activity;

import com.torlavio.sdk.MARSDK;

/**
 * 权限申请结果，转给 MARSDK 的生命周期回调
 */
public class MARPermission {
    private static MARPermission instance;

    private MARPermission() {
    }

    public static MARPermission getInstance() {
        if (instance == null) {
            instance = new MARPermission();
        }
        return instance;
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        MARSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }
}
