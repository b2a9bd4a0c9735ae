// Stand-in for the channel's mobile-ad service, written for this project: what the native requests share.
package com.heytap.msp.mobad.api.ad;

import java.util.ArrayList;
import java.util.List;

/** A load answers with one ad, or a failure; destroyAd() makes its ads invalid and stops callbacks. */
abstract class NativeRequest {
    private final String posId;
    private final List<NativeAdItem> items = new ArrayList<>();
    private boolean destroyed;

    NativeRequest(String posId) {
        this.posId = posId;
    }

    abstract NativeAdItem answer(AdEntry entry);

    abstract void fail(int code, String msg);

    public void loadAd() {
        AdEntry.load(posId, new AdEntry.Callback() {
            @Override
            public void onLoaded(AdEntry entry) {
                if (!destroyed) {
                    items.add(answer(entry));
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (!destroyed) {
                    fail(code, msg);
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
