/*
 * Runs MARSDK.onAppCreate after the framework's own setup, once per process and before any
 * Activity starts.
 */
package com.torlavio.sdk;

import android.app.Application;

/**
 * 清单中声明的 Application：启动时把自身交给 MARSDK
 */
public class MARApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MARSDK.getInstance().onAppCreate(this);
    }
}
