// Stand-in for the channel's mobile-ad service, written for this project: one loaded template ad.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.heytap.msp.mobad.api.listener.INativeTempletAdListener;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.heytap.msp.mobad.api.params.NativeAdError;

/**
 * render() draws title, image and "X" into the view and reports onRenderSuccess (onRenderFailed
 * after destroy()). A tap gives onAdClick, the "X" onAdClose, the first time on screen onAdShow.
 */
final class TempletAdView implements INativeTempletAdView {
    private final AdEntry entry;
    private final INativeTempletAdListener listener;
    private final FrameLayout view;
    private boolean destroyed;

    TempletAdView(Context context, AdEntry entry, INativeTempletAdListener listener) {
        this.entry = entry;
        this.listener = listener;
        this.view = new FrameLayout(context);
    }

    @Override
    public View getAdView() {
        return view;
    }

    @Override
    public void render() {
        if (destroyed) {
            listener.onRenderFailed(new NativeAdError(AdEntry.CODE_INVALID, "template ad destroyed"), this);
            return;
        }
        entry.fill(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick(TempletAdView.this);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClose(TempletAdView.this);
            }
        });
        AdEntry.whenShown(view, new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    listener.onAdShow(TempletAdView.this);
                }
            }
        });
        listener.onRenderSuccess(this);
    }

    @Override
    public void destroy() {
        destroyed = true;
        view.removeAllViews();
    }

    @Override
    public int getECPM() {
        return entry.ecpm;
    }
}
