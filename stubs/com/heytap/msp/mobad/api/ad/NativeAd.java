// Stand-in for the channel's mobile-ad service, written for this project: native ad request.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.NativeAdError;

import java.util.ArrayList;
import java.util.List;

/** A load answers onAdSuccess with one ad, or onAdFailed; destroyAd() makes its ads invalid. */
public class NativeAd {
    private final String posId;
    private final INativeAdListener listener;
    private final List<NativeAdItem> items = new ArrayList<>();
    private boolean destroyed;

    public NativeAd(Context context, String posId, INativeAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        AdEntry.load(posId, new AdEntry.Callback() {
            @Override
            public void onLoaded(AdEntry entry) {
                if (destroyed) {
                    return;
                }
                NativeAdItem item = new NativeAdItem(entry, listener);
                items.add(item);
                List<INativeAdData> ads = new ArrayList<>();
                ads.add(item);
                listener.onAdSuccess(ads);
            }

            @Override
            public void onFailed(int code, String msg) {
                if (!destroyed) {
                    listener.onAdFailed(new NativeAdError(code, msg));
                }
            }
        });
    }

    public void destroyAd() {
        destroyed = true;
        for (NativeAdItem item : items) {
            item.valid = false;
        }
    }
}
