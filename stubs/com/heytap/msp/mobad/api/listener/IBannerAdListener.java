// Stand-in for the channel's mobile-ad service, written for this project: banner ad callbacks.
package com.heytap.msp.mobad.api.listener;

public interface IBannerAdListener {
    /** Not called by this stand-in; failures come through onAdFailed(int, String). */
    void onAdFailed(String msg);

    void onAdFailed(int code, String msg);

    void onAdShow();

    void onAdClick();

    void onAdReady();

    void onAdClose();
}
