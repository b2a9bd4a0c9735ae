// Stand-in for the channel's mobile-ad service, written for this project: interstitial ad.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;

/**
 * showAd() lays the loaded ad over the activity (once per load): a tap on it gives onAdClick,
 * its "X" removes it and gives onAdClose.
 */
public class InterstitialAd {
    private final Activity activity;
    private final String posId;
    private IInterstitialAdListener listener;
    private AdEntry entry;
    private boolean ready;
    private boolean destroyed;
    private FrameLayout overlay;

    public InterstitialAd(Activity activity, String posId) {
        this.activity = activity;
        this.posId = posId;
    }

    public void setAdListener(IInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdEntry.load(posId, new AdEntry.Callback() {
            @Override
            public void onLoaded(AdEntry loaded) {
                if (destroyed) {
                    return;
                }
                entry = loaded;
                ready = true;
                listener.onAdReady();
            }

            @Override
            public void onFailed(int code, String msg) {
                if (!destroyed) {
                    listener.onAdFailed(code, msg);
                }
            }
        });
    }

    /** Does nothing unless a load has succeeded since the last show. */
    public void showAd() {
        if (destroyed || !ready) {
            Log.w(AdEntry.TAG, "InterstitialAd.showAd: no ad ready for " + posId);
            return;
        }
        ready = false;
        overlay = entry.overlay(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdEntry.detach(overlay);
                overlay = null;
                listener.onAdClose();
            }
        });
        listener.onAdShow();
    }

    /** The loaded ad's ecpm, 0 before a load succeeds. */
    public int getECPM() {
        return entry == null ? 0 : entry.ecpm;
    }

    /** Drops the ad: no more callbacks, and a shown overlay is removed. */
    public void destroyAd() {
        destroyed = true;
        AdEntry.detach(overlay);
        overlay = null;
    }
}
