// Stand-in for the channel's mobile-ad service, written for this project: native advance ad request.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;

import java.util.ArrayList;
import java.util.List;

/** A load answers onAdSuccess with one ad, or onAdFailed; destroyAd() makes its ads invalid. */
public class NativeAdvanceAd extends NativeRequest {
    private final INativeAdvanceLoadListener listener;

    public NativeAdvanceAd(Context context, String posId, INativeAdvanceLoadListener listener) {
        super(posId);
        this.listener = listener;
    }

    @Override
    NativeAdItem answer(AdEntry entry) {
        NativeAdItem item = new NativeAdItem(entry, null);
        List<INativeAdvanceData> ads = new ArrayList<>();
        ads.add(item);
        listener.onAdSuccess(ads);
        return item;
    }

    @Override
    void fail(int code, String msg) {
        listener.onAdFailed(code, msg);
    }
}
