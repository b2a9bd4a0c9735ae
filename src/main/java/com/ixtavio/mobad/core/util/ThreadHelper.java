/*
 * Runs a task on the main thread: directly when already there, so it finishes before the call
 * returns, otherwise queued through a Handler to run later.
 */
package com.ixtavio.mobad.core.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadHelper {

    /**
     * Runs at once when called on the main thread, otherwise posts to it.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
