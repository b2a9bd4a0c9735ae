/*
 * Switches a view's immersive full-screen mode on or off by adding or clearing one group of system
 * UI flags.
 */
package com.ixtavio.mobad.template.cmn;

import android.content.Context;
import android.view.View;

public class ViewHelper {

    /**
     * The layout flags keep the content laid out as if the bars were hidden, the hide flags hide
     * them, and IMMERSIVE_STICKY shows them only briefly after a swipe.
     */
    private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    /**
     * Hides (true) or shows again (false) the status and navigation bars while the view is shown.
     */
    public static void setImmersive(Context context, View view, boolean immersive) {
        // Only these bits are added or cleared, so any other flags already set on the view are
        // kept.
        int flags = view.getSystemUiVisibility();
        view.setSystemUiVisibility(immersive ? flags | IMMERSIVE_FLAGS : flags & ~IMMERSIVE_FLAGS);
    }
}
