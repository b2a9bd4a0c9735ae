/*
 * Shows a one-button login-failure dialog from any thread.
 */
package com.torlavio.sdk;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 登录失败提示
 */
public class TipDialog {

    public static void showTip(final Activity activity) {
        // runOnUiThread runs at once when already on the UI thread and posts otherwise, because
        // the dialog must be built on that thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.mar_tip_title)
                        .setMessage(R.string.mar_login_failed)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });
    }
}
