// Stand-in for the channel's mobile-ad service, written for this project: native ad request.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.NativeAdError;

import java.util.ArrayList;
import java.util.List;

/** A load answers onAdSuccess with one ad, or onAdFailed; destroyAd() makes its ads invalid. */
public class NativeAd extends NativeRequest {
    private final INativeAdListener listener;

    public NativeAd(Context context, String posId, INativeAdListener listener) {
        super(posId);
        this.listener = listener;
    }

    @Override
    NativeAdItem answer(AdEntry entry) {
        NativeAdItem item = new NativeAdItem(entry, listener);
        List<INativeAdData> ads = new ArrayList<>();
        ads.add(item);
        listener.onAdSuccess(ads);
        return item;
    }

    @Override
    void fail(int code, String msg) {
        listener.onAdFailed(new NativeAdError(code, msg));
    }
}
