/*
 * Hooks a plugin implements to follow the game Activity; ActivityCallbackAdapter gives them empty
 * bodies. Of these, MARSDK forwards only onPause, onResume, onDestroy and
 * onRequestPermissionResult to each callback registered with setActivityCallback.
 */
package com.torlavio.sdk.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * 游戏 Activity 的生命周期，经 MARSDK 转给各插件
 */
public interface IActivityCallback {
    void onCreate();

    void onStart();

    void onPause();

    void onResume();

    void onStop();

    void onDestroy();

    void onRestart();

    void onBackPressed();

    void attachBaseContext(Context newBase);

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
