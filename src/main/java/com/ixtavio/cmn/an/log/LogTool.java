/*
 * Passes debug messages straight to android.util.Log.d under the given tag.
 */
package com.ixtavio.cmn.an.log;

import android.util.Log;

public class LogTool {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
