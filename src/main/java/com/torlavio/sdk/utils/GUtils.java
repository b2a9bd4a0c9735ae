/*
 * Reads the host app's display label and version name from PackageManager.
 */
package com.torlavio.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class GUtils {

    public static CharSequence getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        return pm.getApplicationLabel(context.getApplicationInfo());
    }

    public static String getAppVersionName(Context context) {
        try {
            // Flag 0 asks for no extra package data; only versionName is read, and it can itself
            // be null when the manifest sets none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives an empty string instead of an exception.
            return "";
        }
    }
}
