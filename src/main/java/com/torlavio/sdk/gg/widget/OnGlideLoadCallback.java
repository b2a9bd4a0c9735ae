/*
 * Single-method callback, so a lambda or anonymous class can receive the bitmap.
 */
package com.torlavio.sdk.gg.widget;

import android.graphics.Bitmap;

/**
 * Callback that hands a loaded Bitmap to the caller.
 */
public interface OnGlideLoadCallback {
    public void onBitmapCallback(Bitmap bitmap);
}
