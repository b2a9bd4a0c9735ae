/*
 * Wraps the OPPO rewarded video in the SDK ad instance. doLoad destroys any previous RewardVideoAd
 * and loads a new one. Its listener reports the load result, records completion or reward in
 * isReward, and calls callbackVideo on close, landing-page close or play error. doShow sets
 * isShowing and plays the ad; callbackVideo then sends one result per show to MARSDK and to
 * onResult and resets both flags. If a show runs with no ad loaded, nothing happens and no result
 * follows.
 */
package com.torlavio.sdk.gg.oppo.v2;

import android.app.Activity;
import android.util.Log;

import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.gg.oppo.OppoAdInst;

public class VideoAd extends OppoAdInst {
    /**
     * Set to true by a completed play or a reward callback, forced to false by a play error, and
     * cleared after each result is sent.
     */
    private boolean isReward = false;
    /** Set by a show, cleared by the result it gets. */
    private boolean isShowing = false;
    private RewardVideoAd mRewardVideoAd;

    @Override
    protected void doInit() {
        super.doInit();
    }

    @Override
    protected void doLoad(String adUnitId) {
        super.doLoad(adUnitId);
        final Activity activity = MARSDK.getInstance().getContext();

        if(mRewardVideoAd != null){
            mRewardVideoAd.destroyAd();
            mRewardVideoAd = null;
        }
        //加载广告
        mRewardVideoAd = new RewardVideoAd(activity, adUnitId, new IRewardVideoAdListener() {

            @Override
            public void onAdSuccess() {
                String log = "VideoAd onAdSuccess";
                Log.d("MARSDK-AD", log);
                // ECPM is stored before onLoad(true), so it is already set when the base class
                // handles the success.
                ecpm = mRewardVideoAd.getECPM();
                onLoad(true, null);
            }

            @Override
            public void onAdFailed(String msg) {
                String log = "VideoAd onAdFailed. msg:" + msg;
                Log.e("MARSDK-AD", log);
                onLoad(false, null);
                errorLoadTimes = 0;
            }

            @Override
            public void onAdFailed(int code, String msg) {
                String log = "VideoAd onAdFailed. code:" + code + " msg:" + msg;
                Log.e("MARSDK-AD", log);
                onLoad(false, null);
                errorLoadTimes = 0;
            }

            @Override
            public void onAdClick(long playedMs) {
                onClick();
            }

            @Override
            public void onVideoPlayStart() {}

            @Override
            public void onVideoPlayComplete() {
                String log = "VideoAd onVideoPlayComplete";
                Log.d("MARSDK-AD", log);
                isReward = true;
            }

            @Override
            public void onVideoPlayError(String msg) {
                String log = "VideoAd onVideoPlayError. msg:" + msg;
                Log.e("MARSDK-AD", log);
                isReward = false;
                // A play error counts as no reward even if completion fired earlier, and it ends
                // the show.
                callbackVideo();
            }

            @Override
            public void onVideoPlayClose(long playedMs) {
                String log = "VideoAd onVideoPlayClose";
                Log.d("MARSDK-AD", log);
                // Close and landing-page close both report; if both fire, only the first counts.
                callbackVideo();
            }

            @Override
            public void onLandingPageOpen() {}

            @Override
            public void onLandingPageClose() {
                String log = "VideoAd onLandingPageClose";
                Log.d("MARSDK-AD", log);
                callbackVideo();
            }

            @Override
            public void onReward(Object... args) {
                String log = "VideoAd onReward";
                Log.d("MARSDK-AD", log);
                isReward = true;
            }
        });
        //加载广告
        RewardVideoAdParams rewardVideoAdParams = new RewardVideoAdParams.Builder().setFetchTimeout(3000).build();
        // Starts the load with a fetch timeout of 3000 set in the params; the ad plays only later,
        // in doShow.
        mRewardVideoAd.loadAd(rewardVideoAdParams);
    }
    @Override
    protected void doShow() {
        super.doShow();
        if (mRewardVideoAd != null) {
            isShowing = true;
            // onShow is reported before showAd is called, so it does not wait for the SDK's
            // onAdShow, which is ignored here.
            onShow(true, null);
            mRewardVideoAd.showAd();
        }
    }

    private void callbackVideo() {
        // One result a show. The SDK gets "1" or "0" before the subclass result and the hide.
        if (!isShowing) {
            return;
        }
        isShowing = false;
        // Example: a completed play followed by close sends "1" and onResult(true). A close before
        // completion sends "0" and onResult(false). A landing-page close after either one is
        // dropped, because isShowing is already false.
        MARSDK.getInstance().onResult(100, isReward ? "1" : "0");

        onResult(isReward);
        isReward = false;

        onHide();
    }

}
