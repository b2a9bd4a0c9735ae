// Stand-in for the channel's mobile-ad service, written for this project: splash ad callbacks.
package com.heytap.msp.mobad.api.listener;

public interface ISplashAdListener {
    void onAdShow();

    /** Not called by this stand-in; failures come through onAdFailed(int, String). */
    void onAdFailed(String msg);

    void onAdFailed(int code, String msg);

    void onAdClick();

    void onAdDismissed();

    /** Not called by this stand-in; a show comes through onAdShow(). */
    void onAdShow(String msg);
}
