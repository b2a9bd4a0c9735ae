/*
 * Ties the game to the channel plugins in two stages. onAppCreate, called from the Application,
 * loads the assets properties into SDKParams and passes them to the user SDK and the ad
 * controller. init, called from the game Activity, builds the user and ad objects and announces
 * CODE_PLUGINS_READY. Results go out to the registered listeners, and the pause, resume, destroy
 * and permission calls go out to the registered activity callbacks. getUser, getAd and getContext
 * return null until init has run.
 */
package com.torlavio.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.torlavio.sdk.base.IActivityCallback;
import com.torlavio.sdk.base.IMARSDKListener;
import com.torlavio.sdk.gg.oppo.OppoAd;
import com.torlavio.sdk.gg.oppo.OppoAdCtrl;
import com.torlavio.sdk.log.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 插件入口：持有游戏的 Activity，读取渠道参数，创建用户与广告插件，并把结果与生命周期分发给监听者
 */
public class MARSDK {
    /** 渠道参数文件，位于 assets */
    public static final String CONFIG_FILE = "developer_config.properties";
    /** 插件创建完成后上报，OppoAd 收到后开始加载广告 */
    public static final int CODE_PLUGINS_READY = 61;

    /**
     * Created lazily by getInstance on first use and never replaced afterwards.
     */
    private static MARSDK instance;

    private Application application;
    private Activity context;
    private OppoUser user;
    private OppoAd ad;
    /**
     * Bound to the main looper, so runOnMainThread can post work to it from any thread.
     */
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * setSDKListener keeps this list free of duplicates, and nothing in the class removes an
     * entry.
     */
    private final List<IMARSDKListener> listeners = new ArrayList<IMARSDKListener>();
    private final List<IActivityCallback> activityCallbacks = new ArrayList<IActivityCallback>();

    private MARSDK() {
    }

    public static MARSDK getInstance() {
        if (instance == null) {
            instance = new MARSDK();
        }
        return instance;
    }

    /**
     * 应用启动时由 MARApplication 调用：读取参数并交给用户与广告模块
     */
    public void onAppCreate(Application application) {
        this.application = application;
        // A missing or unreadable file still yields an SDKParams with no keys, so both init calls
        // below always run.
        SDKParams developInfo = loadParams(application);
        OppoSDK.getInstance().initSDK(developInfo);
        OppoAdCtrl.Inst().parseParams(developInfo);
    }

    private static SDKParams loadParams(Application application) {
        Properties properties = new Properties();
        // try-with-resources closes the asset stream whether load succeeds or throws.
        try (InputStream in = application.getAssets().open(CONFIG_FILE)) {
            properties.load(in);
        } catch (Exception e) {
            Log.e("MARSDK", "load " + CONFIG_FILE + " failed", e);
        }
        return new SDKParams(properties);
    }

    /**
     * 游戏 Activity 的 onCreate 中调用
     */
    public void init(Activity activity) {
        this.context = activity;
        // Both plugins are rebuilt on every call, so a second init with a new Activity replaces
        // the old user and ad objects.
        this.user = new OppoUser(activity);
        this.ad = new OppoAd(activity);
        // Sent only after both objects exist. Results are not stored, so a listener added after
        // this call never receives this event.
        onResult(CODE_PLUGINS_READY, "plugins ready");
    }

    public Activity getContext() {
        return context;
    }

    public Application getApplication() {
        return application;
    }

    public OppoUser getUser() {
        return user;
    }

    public OppoAd getAd() {
        return ad;
    }

    public void setSDKListener(IMARSDKListener listener) {
        // contains uses equals, so registering the same object twice has no effect.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setActivityCallback(IActivityCallback callback) {
        if (!activityCallbacks.contains(callback)) {
            activityCallbacks.add(callback);
        }
    }

    public void runOnMainThread(Runnable runnable) {
        // On the main thread the task runs at once, before this method returns. From any other
        // thread it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainThreadHandler.post(runnable);
        }
    }

    public void onResult(int code, String msg) {
        Log.d("MARSDK", "onResult:" + code + " " + msg);
        // Iterating over a copy lets a listener register another listener during its callback
        // without a ConcurrentModificationException. The new listener is first called on the next
        // result.
        for (IMARSDKListener listener : new ArrayList<IMARSDKListener>(listeners)) {
            listener.onResult(code, msg);
        }
    }

    public void onLoginResult(String result) {
        for (IMARSDKListener listener : new ArrayList<IMARSDKListener>(listeners)) {
            listener.onLoginResult(result);
        }
    }

    public void onPayResult(int code, String msg) {
        for (IMARSDKListener listener : new ArrayList<IMARSDKListener>(listeners)) {
            listener.onPayResult(code, msg);
        }
    }

    public void onPause() {
        // Uses the same copy-then-iterate pattern as the listener methods, and callbacks run in
        // registration order.
        for (IActivityCallback callback : new ArrayList<IActivityCallback>(activityCallbacks)) {
            callback.onPause();
        }
    }

    public void onResume() {
        for (IActivityCallback callback : new ArrayList<IActivityCallback>(activityCallbacks)) {
            callback.onResume();
        }
    }

    public void onDestroy() {
        for (IActivityCallback callback : new ArrayList<IActivityCallback>(activityCallbacks)) {
            callback.onDestroy();
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        for (IActivityCallback callback : new ArrayList<IActivityCallback>(activityCallbacks)) {
            callback.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }
}
