// Stand-in for the channel's mobile-ad service, written for this project: interstitial ad callbacks.
package com.heytap.msp.mobad.api.listener;

public interface IInterstitialAdListener {
    /** Not called by this stand-in; failures come through onAdFailed(int, String). */
    void onAdFailed(String msg);

    void onAdFailed(int code, String msg);

    void onAdClose();

    void onAdReady();

    void onAdShow();

    void onAdClick();
}
