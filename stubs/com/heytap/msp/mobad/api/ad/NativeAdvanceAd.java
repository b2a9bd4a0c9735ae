// Stand-in for the channel's mobile-ad service, written for this project: native advance ad request.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;

import java.util.ArrayList;
import java.util.List;

/** A load answers onAdSuccess with one ad, or onAdFailed; destroyAd() makes its ads invalid. */
public class NativeAdvanceAd {
    private final String posId;
    private final INativeAdvanceLoadListener listener;
    private final List<NativeAdItem> items = new ArrayList<>();
    private boolean destroyed;

    public NativeAdvanceAd(Context context, String posId, INativeAdvanceLoadListener listener) {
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
                NativeAdItem item = new NativeAdItem(entry, null);
                items.add(item);
                List<INativeAdvanceData> ads = new ArrayList<>();
                ads.add(item);
                listener.onAdSuccess(ads);
            }

            @Override
            public void onFailed(int code, String msg) {
                if (!destroyed) {
                    listener.onAdFailed(code, msg);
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
