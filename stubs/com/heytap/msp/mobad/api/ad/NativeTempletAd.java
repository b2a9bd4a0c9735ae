// Stand-in for the channel's mobile-ad service, written for this project: template ad request.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.INativeTempletAdListener;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.heytap.msp.mobad.api.params.NativeAdError;

import java.util.ArrayList;
import java.util.List;

/** A load answers onAdSuccess with one template ad view, or onAdFailed. */
public class NativeTempletAd {
    private final Context context;
    private final String posId;
    private final INativeTempletAdListener listener;

    /** @param options request options; the stand-in has none, callers pass null */
    public NativeTempletAd(Context context, String posId, Object options, INativeTempletAdListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        AdEntry.load(posId, new AdEntry.Callback() {
            @Override
            public void onLoaded(AdEntry entry) {
                List<INativeTempletAdView> views = new ArrayList<>();
                views.add(new TempletAdView(context, entry, listener));
                listener.onAdSuccess(views);
            }

            @Override
            public void onFailed(int code, String msg) {
                listener.onAdFailed(new NativeAdError(code, msg));
            }
        });
    }
}
