// Stand-in for the channel's mobile-ad service, written for this project: reward video callbacks.
package com.heytap.msp.mobad.api.listener;

public interface IRewardVideoAdListener {
    void onAdSuccess();

    /** Not called by this stand-in; failures come through onAdFailed(int, String). */
    void onAdFailed(String msg);

    void onAdFailed(int code, String msg);

    /** @param playedMs how long the video had played when it was tapped */
    void onAdClick(long playedMs);

    void onVideoPlayStart();

    void onVideoPlayComplete();

    void onVideoPlayError(String msg);

    /** @param playedMs how long the video had played when it was closed */
    void onVideoPlayClose(long playedMs);

    /** Not called by this stand-in: it opens no landing page. */
    void onLandingPageOpen();

    /** Not called by this stand-in: it opens no landing page. */
    void onLandingPageClose();

    void onReward(Object... args);
}
