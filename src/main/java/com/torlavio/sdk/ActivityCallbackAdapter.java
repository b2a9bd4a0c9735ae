/*
 * Gives every IActivityCallback hook an empty body, so a plugin can extend it and override only
 * the hooks it needs. MARSDK calls the pause, resume, destroy and permission-result hooks on every
 * callback registered with setActivityCallback.
 */
package com.torlavio.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.torlavio.sdk.base.IActivityCallback;

public class ActivityCallbackAdapter implements IActivityCallback {
    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void attachBaseContext(Context newBase) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * The arrays come unchanged from MARPermission through MARSDK, so permissions[i] pairs with
     * grantResults[i].
     */
    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
