// Stand-in for the channel's mobile-ad service, written for this project: banner ad.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.heytap.msp.mobad.api.listener.IBannerAdListener;

/**
 * The banner view exists from construction (empty until a load succeeds); the caller places it.
 * A tap on it gives onAdClick, its "X" onAdClose, its first time on screen onAdShow.
 */
public class BannerAd {
    private final String posId;
    private final FrameLayout adView;
    private IBannerAdListener listener;
    private AdEntry entry;
    private boolean destroyed;

    public BannerAd(Activity activity, String posId) {
        this.posId = posId;
        this.adView = new FrameLayout(activity);
    }

    public void setAdListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    public View getAdView() {
        return adView;
    }

    public void loadAd() {
        AdEntry.load(posId, new AdEntry.Callback() {
            @Override
            public void onLoaded(AdEntry loaded) {
                if (destroyed) {
                    return;
                }
                entry = loaded;
                loaded.fill(adView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClick();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClose();
                    }
                });
                AdEntry.whenShown(adView, new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed) {
                            listener.onAdShow();
                        }
                    }
                });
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

    /** The loaded ad's ecpm, 0 before a load succeeds. */
    public int getECPM() {
        return entry == null ? 0 : entry.ecpm;
    }

    /** Drops the ad: no more callbacks, and the banner view is emptied. */
    public void destroyAd() {
        destroyed = true;
        adView.removeAllViews();
    }
}
