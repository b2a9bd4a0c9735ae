// Stand-in for the channel's mobile-ad service, written for this project: native ad callbacks.
package com.heytap.msp.mobad.api.listener;

import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.NativeAdError;

import java.util.List;

public interface INativeAdListener {
    void onAdSuccess(List<INativeAdData> ads);

    void onAdFailed(NativeAdError error);

    /** An ad that is no longer valid was reported as shown or clicked. */
    void onAdError(NativeAdError error, INativeAdData ad);
}
