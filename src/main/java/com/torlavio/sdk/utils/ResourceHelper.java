/*
 * Looks up a resource id in the context's own package from a dotted name, using the second piece
 * as the resource type and the third as its name.
 */
package com.torlavio.sdk.utils;

import android.content.Context;

/**
 * 按名称查找资源 id，名称形如 "R.layout.xxx"
 */
public class ResourceHelper {

    public static int getIdentifier(Context context, String name) {
        // A name with fewer than three dot-separated pieces makes parts[2] throw
        // ArrayIndexOutOfBoundsException.
        String[] parts = name.split("\\.");
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }

    public static int getResource(Context context, String name) {
        return getIdentifier(context, name);
    }
}
