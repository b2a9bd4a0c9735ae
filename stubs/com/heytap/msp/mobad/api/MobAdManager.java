// Stand-in for the channel's mobile-ad service, written for this project (the real service is not
// available here). It serves ads from the data file assets/mobad_ads.json, keyed by position id.
package com.heytap.msp.mobad.api;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Entry point of the ad service. init() keeps the application context and reads the ad data;
 * until then, and again after exit(), every ad request fails.
 */
public class MobAdManager {
    private static final String TAG = "MobAdStandIn";
    static final String DATA_FILE = "mobad_ads.json";

    private static final MobAdManager instance = new MobAdManager();

    private Context appContext;
    private String appId;
    private JSONObject ads;
    private boolean debug;

    public static MobAdManager getInstance() {
        return instance;
    }

    public void init(Context context, String appId, InitParams params) {
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
        this.debug = params != null && params.isDebug();
        try (InputStream in = appContext.getAssets().open(DATA_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            ads = new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            Log.e(TAG, "cannot read " + DATA_FILE, e);
            ads = new JSONObject();
        }
        if (debug) {
            Log.d(TAG, "init appId:" + appId + " positions:" + ads.length());
        }
    }

    public void exit(Context context) {
        if (debug) {
            Log.d(TAG, "exit appId:" + appId);
        }
        appContext = null;
        ads = null;
    }

    /** The application context given to init(), or null before init and after exit. Used by the ad classes. */
    public Context getContext() {
        return appContext;
    }

    /** The data entry of a position id, or null when the data holds none. Used by the ad classes. */
    public JSONObject getAdEntry(String posId) {
        return ads == null || posId == null ? null : ads.optJSONObject(posId);
    }
}
