/*
 * Wraps the OPPO InterstitialAd. Each load destroys the previous instance, creates a new one for
 * the given id, and maps its callbacks onto the base class's onLoad, onShow, onClick and onHide.
 * Display is handed to the SDK through showAd, so show success is reported only when the SDK calls
 * onAdShow.
 */
package com.torlavio.sdk.gg.oppo.v2;

import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.gg.oppo.OppoAdInst;

public class IntersVideoAd extends OppoAdInst {
    private static final String TTAG = "oppo -- IntersVideoAd";

    private InterstitialAd mInterstitialAd;

    @Override
    protected void doLoad(String obtainId) {
        super.doLoad(obtainId);
        logd(TTAG, "doLoad -- adId:" + obtainId);
        // The previous instance is released before the field is replaced by a new one.
        if (mInterstitialAd != null) {
            mInterstitialAd.destroyAd();
        }
        mInterstitialAd = new InterstitialAd(MARSDK.getInstance().getContext(), obtainId);
        mInterstitialAd.setAdListener(new IInterstitialAdListener() {

            // The message-only failure overload is left empty; load failure reaches the base class
            // through the code-and-message overload.
            @Override
            public void onAdFailed(String msg) {

            }

            @Override
            public void onAdFailed(int errorCode, String errorMsg) {
                loge(TTAG, "onAdFailed  error msg：" + errorMsg + " ," + "code:" + errorCode);
                onLoad(false, null);
            }

            @Override
            public void onAdClose() {
                logd(TTAG, "onAdClose");
                onHide();
            }

            @Override
            public void onAdReady() {
                logd(TTAG, "onAdReady");
                ecpm = mInterstitialAd.getECPM();
                onLoad(true, null);
            }

            @Override
            public void onAdShow() {
                logd(TTAG, "onAdShow");
                onShow(true, null);
            }

            @Override
            public void onAdClick() {
                logd(TTAG, "onAdClick");
                onClick();
            }
        });
        mInterstitialAd.loadAd();
    }

    @Override
    protected void doShow() {
        super.doShow();
        logd(TTAG, "doShow");
        if (mInterstitialAd != null) {
            mInterstitialAd.showAd();
        }
    }

    @Override
    protected void doHide() {
        super.doHide();
        // Nothing is closed here; the end of display reaches the base class only through
        // onAdClose.
        logd(TTAG, "doHide");
    }
}
