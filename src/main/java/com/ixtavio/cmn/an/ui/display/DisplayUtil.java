/*
 * Converts dp to pixels: at density 1.5, 5 dp gives 7.5 + 0.5, truncated to 8.
 */
package com.ixtavio.cmn.an.ui.display;

import android.content.Context;

public class DisplayUtil {

    /**
     * dp to whole pixels for the screen's density, rounded.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
