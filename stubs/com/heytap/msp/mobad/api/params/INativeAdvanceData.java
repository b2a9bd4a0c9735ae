// Stand-in for the channel's mobile-ad service, written for this project: one loaded native advance ad.
package com.heytap.msp.mobad.api.params;

import android.content.Context;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;

import java.util.List;
import java.util.Map;

/** The native ad's data, with what the advance kind adds. */
public interface INativeAdvanceData extends INativeAdData {
    int getECPM();

    /** posId, ecpm and creativeType of the ad. */
    Map<String, Object> getExtra();

    void setInteractListener(INativeAdvanceInteractListener listener);

    /**
     * Taps on clickViews (null entries skipped) go to the interact listener's onClick, after the
     * views' own click listeners, which stay in place. The first time the container is on screen
     * the listener gets onShow. On an ad no longer valid both give onError instead.
     */
    void bindToView(Context context, NativeAdvanceContainer container, List<View> clickViews);
}
