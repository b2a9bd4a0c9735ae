// Stand-in for the channel's mobile-ad service, written for this project: reward video ad.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

/**
 * showAd() lays the loaded video over the activity (once per load) and gives onVideoPlayStart;
 * when the entry's video length has run it gives onVideoPlayComplete and onReward. A tap gives
 * onAdClick, the "X" removes it and gives onVideoPlayClose (closing early gives no reward).
 */
public class RewardVideoAd {
    private final Activity activity;
    private final String posId;
    private final IRewardVideoAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdEntry entry;
    private boolean ready;
    private boolean destroyed;
    private FrameLayout overlay;
    private long startedAt;

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            listener.onVideoPlayComplete();
            listener.onReward();
        }
    };

    public RewardVideoAd(Activity activity, String posId, IRewardVideoAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdParams params) {
        AdEntry.load(posId, new AdEntry.Callback() {
            @Override
            public void onLoaded(AdEntry loaded) {
                if (destroyed) {
                    return;
                }
                entry = loaded;
                ready = true;
                listener.onAdSuccess();
            }

            @Override
            public void onFailed(int code, String msg) {
                if (!destroyed) {
                    listener.onAdFailed(code, msg);
                }
            }
        });
    }

    /** Without a load that succeeded since the last show, answers onVideoPlayError. */
    public void showAd() {
        if (destroyed) {
            return;
        }
        if (!ready) {
            listener.onVideoPlayError("no video ready for position id " + posId);
            return;
        }
        ready = false;
        overlay = entry.overlay(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick(played());
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long playedMs = played();
                handler.removeCallbacks(complete);
                AdEntry.detach(overlay);
                overlay = null;
                listener.onVideoPlayClose(playedMs);
            }
        });
        startedAt = SystemClock.uptimeMillis();
        listener.onVideoPlayStart();
        handler.postDelayed(complete, entry.videoMs);
    }

    private long played() {
        return Math.min(SystemClock.uptimeMillis() - startedAt, entry.videoMs);
    }

    /** The loaded ad's ecpm, 0 before a load succeeds. */
    public int getECPM() {
        return entry == null ? 0 : entry.ecpm;
    }

    /** Drops the ad: no more callbacks, and a shown video is removed. */
    public void destroyAd() {
        destroyed = true;
        handler.removeCallbacks(complete);
        AdEntry.detach(overlay);
        overlay = null;
    }
}
