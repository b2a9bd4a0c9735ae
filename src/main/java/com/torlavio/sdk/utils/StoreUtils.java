/*
 * Reads and writes single values in one private SharedPreferences file, fetching it afresh through
 * prefs on every call; putBoolean writes with apply, so later reads see the value at once while
 * the disk write happens asynchronously.
 */
package com.torlavio.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 插件的本地存储
 */
public class StoreUtils {
    public static final String PREFS_NAME = "mar_sdk_store";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** 未保存时返回 ""，调用方以 "" 比较 */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }
}
