// Stand-in for the channel's mobile-ad service, written for this project: splash ad.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;

/**
 * Loads on construction. A loaded splash is laid over the activity and gives onAdShow; after
 * SHOW_MS, or at once on its "X" (skip), it removes itself and gives onAdDismissed. A tap on it
 * gives onAdClick. A failed load gives onAdFailed(code, msg).
 */
public class SplashAd {
    static final long SHOW_MS = 3000;

    private final Activity activity;
    private final ISplashAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed;
    private FrameLayout overlay;

    private final Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(this);
            AdEntry.detach(overlay);
            overlay = null;
            listener.onAdDismissed();
        }
    };

    public SplashAd(Activity activity, String posId, ISplashAdListener listener, SplashAdParams params) {
        this.activity = activity;
        this.listener = listener;
        AdEntry.load(posId, new AdEntry.Callback() {
            @Override
            public void onLoaded(AdEntry entry) {
                if (!destroyed) {
                    show(entry);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (!destroyed) {
                    SplashAd.this.listener.onAdFailed(code, msg);
                }
            }
        });
    }

    private void show(AdEntry entry) {
        overlay = entry.overlay(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss.run();
            }
        });
        listener.onAdShow();
        handler.postDelayed(dismiss, SHOW_MS);
    }

    /** Drops the splash: no more callbacks, and a shown splash is removed. */
    public void destroyAd() {
        destroyed = true;
        handler.removeCallbacks(dismiss);
        AdEntry.detach(overlay);
        overlay = null;
    }
}
