package com.torlavio.sdk.gg.oppo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * 隐藏状态栏操作类
 */
public class StatusLan {
    /**
     * 隐藏状态栏
     */
    @SuppressLint("WrongConstant")
    public static void hideStatusLan(final Activity act) {
        // A null activity is a no-op.
        if (null == act) {
            return;
        }
        // 沉浸式全屏：隐藏状态栏与导航栏
        act.getWindow().getDecorView().setSystemUiVisibility(0x00001706);
        // Cutout mode exists only from API 28 (P). On such devices the content is allowed to reach
        // into the short-edge cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = act.getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            act.getWindow().setAttributes(attributes);
        }
    }

}
