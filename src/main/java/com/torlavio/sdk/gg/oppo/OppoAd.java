/*
 * Adapts the plugin's ad interface to the Oppo ad controller by forwarding each show, hide and
 * flag call to the single OppoAdCtrl instance, usually after a verbose log line. Setup happens in
 * two phases during construction. OppoAdCtrl.init() starts the ad SDK at once, and a listener
 * registered with MARSDK runs OppoAdCtrl.initAd() on the main thread only after MARSDK reports its
 * plugins ready. This class holds no state of its own; everything it exposes is read from or
 * changed in the controller.
 */
package com.torlavio.sdk.gg.oppo;

import android.app.Activity;
import android.util.Log;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.base.IMARSDKListener;
import com.torlavio.sdk.gg.IAdListener;
import com.torlavio.sdk.gg.IMgg;
import com.torlavio.sdk.verify.UToken;

public class OppoAd implements IMgg {
    private static final String TAG = "MARSDK-AD";

    /**
     * The listener is registered before init() runs, so the plugins-ready code can be handled
     * whenever it arrives. The listener ignores its logout, pay, auth, account-switch, login and
     * redeem callbacks.
     */
    public OppoAd(Activity context){
        MARSDK.getInstance().setSDKListener(new IMARSDKListener() {
            @Override
            public void onResult(int code, String msg) {
                // Ad loading starts only after this code arrives; any other result code is
                // ignored.
                if(code == MARSDK.CODE_PLUGINS_READY) {
                    // runOnMainThread passes initAd to the main thread, whichever thread delivered
                    // the result.
                    MARSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            OppoAdCtrl.Inst().initAd();
                        }
                    });

                }
            }

            @Override
            public void onLogout() {

            }

            @Override
            public void onPayResult(int code, String msg) {

            }

            @Override
            public void onAuthResult(UToken authResult) {

            }

            @Override
            public void onSwitchAccount(String result) {

            }

            @Override
            public void onLoginResult(String result) {

            }

            @Override
            public void onRedeemResult(String result) {

            }
        });

        // This call runs synchronously inside the constructor, before initAd. init() returns early
        // after its first call, so building a second OppoAd does not start the ad SDK again.
        OppoAdCtrl.Inst().init();
    }

    public void setListener(IAdListener l){
    }
    /**
     * 是否支持接口
     */
    @Override
    public boolean isSupportMethod(String methodName) {
    	// Every method name, null included, is reported as supported, because the argument is
    	// never examined.
    	return true;
	}

    @Override
    public void showBanner(int pos) {
        Log.v(TAG , "OppoAd showBanner");
        OppoAdCtrl.Inst().showBanner(pos);
    }

    @Override
    public void hideBanner() {
        Log.v(TAG , "OppoAd hideBanner");
        OppoAdCtrl.Inst().hideBanner();
    }

    @Override
    public boolean getIntersFlag() {
        Log.v(TAG , "OppoAd getIntersFlag");
        return OppoAdCtrl.Inst().getIntersFlag();
    }

    @Override
    public void showInters() {
        Log.v(TAG , "OppoAd showInters");
        OppoAdCtrl.Inst().showInters();
    }

    @Override
    public boolean getIntersVideoFlag() {
        Log.v(TAG , "OppoAd getIntersVideoFlag");
        return OppoAdCtrl.Inst().getIntersVideoFlag();
    }

    @Override
    public void showIntersVideo() {
        Log.v(TAG , "OppoAd showIntersVideo");
        OppoAdCtrl.Inst().showIntersVideo();
    }

    @Override
    public void showSplash() {
        Log.v(TAG , "OppoAd showSplash");
        OppoAdCtrl.Inst().showSplash();
    }

    @Override
    public boolean getVideoFlag() {
        Log.v(TAG , "OppoAd getVideoFlag");
        return OppoAdCtrl.Inst().getVideoFlag();
    }

    @Override
    public void showVideo() {
        Log.v(TAG , "OppoAd showVideo");
        OppoAdCtrl.Inst().showVideo();
    }

    @Override
    public boolean getBigNativeFlag() {
        Log.v(TAG , "OppoAd getBigNativeFlag");
        // The plugin's "big native" calls map onto the controller's nativeBig methods under a
        // different word order.
        return OppoAdCtrl.Inst().getNativeBigFlag();
    }

    @Override
    public void showBigNative() {
        Log.v(TAG , "OppoAd showBigNative");
        OppoAdCtrl.Inst().showNativeBig();
    }

    @Override
    public void hideBigNative() {
        Log.v(TAG , "OppoAd hideBigNative");
        OppoAdCtrl.Inst().hideNativeBig();
    }

    @Override
    public void checkBigNative() {

    }

    @Override
    public boolean getNativeIntersFlag() {
        Log.v(TAG , "OppoAd getNativeIntersFlag");
        return OppoAdCtrl.Inst().getNativeIntersFlag();
    }

    @Override
    public void showNativeInters() {
        Log.v(TAG , "OppoAd showNativeInters");
        OppoAdCtrl.Inst().showNativeInters();
    }

    @Override
    public void showNativeBanner() {
        Log.v(TAG , "OppoAd showNativeBanner");
        OppoAdCtrl.Inst().showNativeBanner();
    }

    @Override
    public void hideNativeBanner() {
        Log.v(TAG , "OppoAd hideNativeBanner");
        OppoAdCtrl.Inst().hideNativeBanner();
    }

    @Override
    public boolean getFloatIconFlag() {
        // The float-icon, lucency and native-splash forwarders log nothing, unlike the others.
        return OppoAdCtrl.Inst().getFloatIconFlag();
    }

    @Override
    public void showFloatIcon(double x, double y) {
        Log.v(TAG , "OppoAd showFloatIcon");
        // The x and y values pass through unchanged, and the controller decides how to interpret
        // them.
        OppoAdCtrl.Inst().showFloatIcon(x,y);
    }

    @Override
    public void hideFloatIcon() {
        Log.v(TAG , "OppoAd hideFloatIcon");
        OppoAdCtrl.Inst().hideFloatIcon();
    }

    @Override
    public void checkBannerNative() {

    }

    @Override
    public boolean getNativeLucencyFlag() {
        return OppoAdCtrl.Inst().getNativeLucencyFlag();
    }

    @Override
    public void showNativeLucency(double x, double y) {
        OppoAdCtrl.Inst().showNativeLucency(x,y);
    }

    @Override
    public void hideNativeLucency() {
        OppoAdCtrl.Inst().hideNativeLucency();
    }

    @Override
    public boolean getNativeSplashFlag() {
        return OppoAdCtrl.Inst().getNativeSplashFlag();
    }

    @Override
    public void showNativeSplash() {
        OppoAdCtrl.Inst().showNativeSplash();
    }

    @Override
    public boolean getNavigatePasterFlag() {
        return false;
    }

    @Override
    public void showNavigatePaster() {

    }

    @Override
    public void hideNavigatePaster() {

    }

    @Override
    public void reportNavigatePasterClick() {

    }
}
