/*
 * Offers dip2px as a second entry point to DisplayUtil.dpToPx, so both give identical rounded
 * pixels.
 */
package com.ixtavio.cmn.an.view.util;

import android.content.Context;

import com.ixtavio.cmn.an.ui.display.DisplayUtil;

public class DisplayUtils {
    public static int dip2px(Context context, float dp) {
        return DisplayUtil.dpToPx(context, dp);
    }
}
