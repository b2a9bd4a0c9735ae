/*
 * Holds the Oppo ad configuration and creates ad instances for the shared AdCtrl machinery.
 * parseParams reads the app id, the splash settings and one semicolon-separated id list per ad
 * type from SDKParams. init() then starts MobAdManager with that app id and registers an activity
 * callback that shuts the SDK down on destroy. showSplash launches a landscape or portrait splash
 * activity, and that activity reads the position id back through getSplashId(). genAd maps each
 * instance type to a concrete ad class. One static instance, reached through Inst(), serves every
 * caller.
 */
package com.torlavio.sdk.gg.oppo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.torlavio.sdk.ActivityCallbackAdapter;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.SDKParams;
import com.torlavio.sdk.gg.AdCtrl;
import com.torlavio.sdk.gg.AdEvent;
import com.torlavio.sdk.gg.AdInst;
import com.torlavio.sdk.gg.oppo.v2.IntersAd;
import com.torlavio.sdk.gg.oppo.v2.IntersVideoAd;
import com.torlavio.sdk.gg.oppo.v2.NativeAdvanceBannerAd;
import com.torlavio.sdk.gg.oppo.v2.NativeAdvanceBigAd;
import com.torlavio.sdk.gg.oppo.v2.NativeAdvanceIconAd;
import com.torlavio.sdk.gg.oppo.v2.NativeAdvanceIntersAd;
import com.torlavio.sdk.gg.oppo.v2.NativeAdvanceLucencyAd;
import com.torlavio.sdk.gg.oppo.v2.NativeAdvanceSplashAd;
import com.torlavio.sdk.gg.oppo.v2.NativeBannerAd;
import com.torlavio.sdk.gg.oppo.v2.NativeBigAd;
import com.torlavio.sdk.gg.oppo.v2.NativeIconAd;
import com.torlavio.sdk.gg.oppo.v2.NativeIntersAd;
import com.torlavio.sdk.gg.oppo.v2.NativeLucencyAd;
import com.torlavio.sdk.gg.oppo.v2.NativeSplashAd;
import com.torlavio.sdk.gg.oppo.v2.SystemBannerAd;
import com.torlavio.sdk.gg.oppo.v2.VideoAd;

public class OppoAdCtrl extends AdCtrl {
	protected static final String TAG = "MARSDK-OppoAdCtrl";
	/**
	 * This instance is created eagerly when the class loads, and every caller shares it and its
	 * parsed configuration.
	 */
	private static final OppoAdCtrl inst = new OppoAdCtrl();
	
    private String appID;
    private String splashId;
    private boolean splashAutoShow;
    private String splashOrientation;
    /**
     * This flag stays false unless the configuration contains OPPO_AD_NATIVE_USE_ADVANCE and it
     * reads as true.
     */
    private boolean useNativeAdvance = false;

    /**
     * init() sets this flag on its first call, and no shown code clears it.
     */
    private boolean isInit = false;


    public static OppoAdCtrl Inst() {
		return inst;
	}

    public void parseParams(SDKParams p) {
        // With a null bundle, every field and id list keeps its previous value.
        if(p == null) {
            Log.v(TAG , "OppoAdCtrl -- parseParams() SDKParams is null");
            return;
        }

        appID = p.getString("OPPO_AD_APP_ID");
        // A missing splash key gives an empty id, and showSplash then returns without launching
        // anything.
        splashId = (p.contains("OPPO_AD_SPLASH_POS_ID") ? p.getString("OPPO_AD_SPLASH_POS_ID") : "");
        splashAutoShow = p.getBoolean("OPPO_AD_SPLASH_AUTO");
        splashOrientation = p.getString("OPPO_AD_SPLASH_ORIENTATION");
        useNativeAdvance = (p.contains("OPPO_AD_NATIVE_USE_ADVANCE") ? p.getBoolean("OPPO_AD_NATIVE_USE_ADVANCE") : false);

        // posId is reused for each key in turn. Each block resets it, either to empty or to a
        // fallback, when its key is absent, so a value never carries over from one key to the
        // next.
        String posId = "";

        if(p.contains("OPPO_AD_BANNER_POS_ID")) {
            posId = p.getString("OPPO_AD_BANNER_POS_ID");
        }
        // A null or empty value leaves the inherited list as it was instead of clearing it.
        // Otherwise the value is split on ';', so "a;b" gives {"a","b"}.
        if(posId != null && posId.compareTo("") != 0) {
            bannerIdList = posId.split(";");
        }

        if(p.contains("OPPO_AD_POPUP_POS_ID")) {
            posId = p.getString("OPPO_AD_POPUP_POS_ID");
        } else {
            posId = "";
        }
        if(posId != null && posId.compareTo("") != 0) {
            intersIdList = posId.split(";");
        }

        if(p.contains("OPPO_AD_VIDEO_POS_ID")) {
            posId = p.getString("OPPO_AD_VIDEO_POS_ID");
        } else {
            posId = "";
        }
        if(posId != null && posId.compareTo("") != 0) {
            videoIdList = posId.split(";");
        }

        if(p.contains("OPPO_AD_INTER_VIDEO_POS_ID")) {
            posId = p.getString("OPPO_AD_INTER_VIDEO_POS_ID");
        } else {
            posId = "";
        }
        if(posId != null && posId.compareTo("") != 0) {
            intersVideoIdList = posId.split(";");
        }

        if(p.contains("OPPO_AD_NATIVE_POS_ID")) {
            posId = p.getString("OPPO_AD_NATIVE_POS_ID");
        } else {
            posId = "";
        }
        if(posId != null && posId.compareTo("") != 0) {
            nativeIntersIdList = posId.split(";");
        }
        // 悬浮图标与透明原生未单独配置时沿用原生插屏的广告位
        String nativeIntersId = posId;

        if(p.contains("OPPO_AD_BIG_NATIVE_POS_ID")) {
            posId = p.getString("OPPO_AD_BIG_NATIVE_POS_ID");
        } else {
            posId = "";
        }
        if(posId != null && posId.compareTo("") != 0) {
            nativeBigIdList = posId.split(";");
        }

        if(p.contains("OPPO_AD_NATIVE_BANNER_POS_ID")) {
            posId = p.getString("OPPO_AD_NATIVE_BANNER_POS_ID");
        } else {
            posId = "";
        }
        if(posId != null && posId.compareTo("") != 0) {
            nativeBannerIdList = posId.split(";");
        }

        if(p.contains("OPPO_AD_FLOAT_ICON_ID")) {
            posId = p.getString("OPPO_AD_FLOAT_ICON_ID");
        } else {
            // For example, with OPPO_AD_NATIVE_POS_ID set to "n1;n2" and no float-icon key,
            // floatIconIdList becomes {"n1","n2"}.
            posId = nativeIntersId;
        }
        if(posId != null && posId.compareTo("") != 0) {
            floatIconIdList = posId.split(";");
        }

        if(p.contains("OPPO_AD_NATIVE_LUCENCY_ID")) {
            posId = p.getString("OPPO_AD_NATIVE_LUCENCY_ID");
        } else {
            posId = nativeIntersId;
        }
        if(posId != null && posId.compareTo("") != 0) {
            nativeLucencyIdList = posId.split(";");
        }

        if(p.contains("OPPO_AD_NATIVE_SPLASH_ID")) {
            posId = p.getString("OPPO_AD_NATIVE_SPLASH_ID");
        } else {
            posId = "";
        }
        if(posId != null && posId.compareTo("") != 0) {
            nativeSplashIdList = posId.split(";");
        }
    }
	
	public void init() {
		if(isInit) return;
		// The flag is set before the SDK call, so a later call returns early even if this first
		// attempt threw an exception.
		isInit = true;
		Log.d(TAG, "init");
        InitParams initParams = new InitParams.Builder()
                .setDebug(false)
                .build();
        // appID is the value parseParams last stored, and it is still null if parseParams has not
        // run.
        MobAdManager.getInstance().init(MARSDK.getInstance().getApplication(), appID, initParams);
        MARSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onDestroy() {
                // The shutdown call uses whatever activity MARSDK reports as current at destroy
                // time.
                MobAdManager.getInstance().exit(MARSDK.getInstance().getContext());
            }
        });
	}

    public String getSplashId() {
        return splashId;
    }

    public boolean isSplashAutoShow() {
        return splashAutoShow;
    }

    @Override
    public void showSplash(){
        Log.v(TAG, "showSplash splashId:" + splashId);

        // TextUtils.isEmpty treats null as empty, so both a missing id and an empty id end here.
        if (TextUtils.isEmpty(splashId)) {
            return;
        }

        Activity act = MARSDK.getInstance().getContext();
        Bundle bundle = new Bundle();
        // The "gamestart" flag goes into the intent extras for the splash activity.
        bundle.putBoolean("gamestart", true);

        // Only "landscape", in any letter case, selects the landscape activity. Any other value,
        // including null, falls through to portrait.
        if ("landscape".equalsIgnoreCase(splashOrientation)) {
            Intent intent = new Intent(act, SplashLandAdActivity.class);
            intent.putExtras(bundle);
            act.startActivityForResult(intent, 1001);
        } else {
            Intent intent = new Intent(act, SplashPortAdActivity.class);
            intent.putExtras(bundle);
            // Both branches use request code 1001. This overload also passes the same bundle a
            // second time, as the activity options argument.
            act.startActivityForResult(intent, 1001, bundle);
        }
    }

    @Override
    protected AdInst genAd(AdEvent.InstType instType) {
        // A null instType throws NullPointerException at the switch. Types without a case here
        // fall through to the null return.
        switch(instType) {
            case banner:
                return new SystemBannerAd();
            case intersVideo:
                return new IntersVideoAd();
            case inters:
                return new IntersAd();
            case video:
                return new VideoAd();
            case nativeInters:
                // useNativeAdvance only switches between the two native implementations.
                // Non-native types are built the same way either way.
                if(useNativeAdvance) {
                    return new NativeAdvanceIntersAd();
                }
                return new NativeIntersAd();
            case floatIcon:
                if(useNativeAdvance) {
                    return new NativeAdvanceIconAd();
                }
                return new NativeIconAd();
            case nativeBig:
                if(useNativeAdvance) {
                    return new NativeAdvanceBigAd();
                }
                return new NativeBigAd();
            case nativeLucency:
                if(useNativeAdvance) {
                    return new NativeAdvanceLucencyAd();
                }
                return new NativeLucencyAd();
            case nativeBanner:
                if(useNativeAdvance) {
                    return new NativeAdvanceBannerAd();
                }
                return new NativeBannerAd();
            case nativeSplash:
                if(useNativeAdvance) {
                    return new NativeAdvanceSplashAd();
                }
                return new NativeSplashAd();
        }

        return null;
    }
}
