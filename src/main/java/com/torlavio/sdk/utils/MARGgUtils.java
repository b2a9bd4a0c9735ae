/*
 * Creates banner host views layered over the activity's content.
 */
package com.torlavio.sdk.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 广告视图工具
 */
public class MARGgUtils {
    /** Banner position: 1 puts it at the top of the screen, any other value at the bottom. */
    public static final int POS_TOP = 1;

    /**
     * Adds a new full-width container over the activity's content, at the top for POS_TOP and at
     * the bottom otherwise, and returns it.
     */
    public static ViewGroup generateBannerViewContainer(Activity activity, int pos) {
        // Each call adds a fresh container and keeps no reference to it, so the caller owns the
        // returned view and removes it when needed.
        FrameLayout container = new FrameLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Example: pos 1 gives TOP|CENTER_HORIZONTAL, while 0 or 2 both give
        // BOTTOM|CENTER_HORIZONTAL.
        params.gravity = (pos == POS_TOP ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL;
        // addContentView places the container over the existing content instead of replacing it,
        // so the game view stays underneath.
        activity.addContentView(container, params);
        return container;
    }
}
