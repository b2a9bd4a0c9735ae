/*
 * Converts dp to pixels for ad layouts sized in dp.
 */
package com.torlavio.sdk.gg.widget;

import android.content.Context;

public class DipUtils {
    /**
     * dp to px at the screen density, rounded: 10 dp at density 3.0 gives 30 px.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 1.5 dp at density 1.5 gives 2.25 +
        // 0.5, which truncates to 2 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
