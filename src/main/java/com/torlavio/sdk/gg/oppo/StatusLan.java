/*
 * Makes an activity immersive full-screen by setting system UI flags on its decor view. On Android
 * P and later it also lets the window extend into the short-edge display cutout. A null activity
 * is ignored.
 */
package com.torlavio.sdk.gg.oppo;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * 隐藏状态栏操作类
 */
public class StatusLan {
    /**
     * 隐藏状态栏
     */
    public static void hideStatusLan(final Activity act) {
        if (null == act) {
            return;
        }
        // 沉浸式全屏：隐藏状态栏与导航栏
        act.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // layoutInDisplayCutoutMode exists only from API 28, which is why the version check is
        // needed. The changed attributes are written back with setAttributes so that the new mode
        // is applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = act.getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            act.getWindow().setAttributes(attributes);
        }
    }

}
