// Stand-in for the channel's mobile-ad service, written for this project: one loaded native ad.
package com.heytap.msp.mobad.api.params;

import android.view.View;

import java.util.List;

public interface INativeAdData {
    String getTitle();

    String getDesc();

    String getClickBnText();

    /** Empty when the ad has no image. */
    List<INativeAdFile> getImgFiles();

    /** Empty when the ad has no icon. */
    List<INativeAdFile> getIconFiles();

    /** Null when the ad has no logo. */
    INativeAdFile getLogoFile();

    int getCreativeType();

    /** False once the ad that loaded it has been destroyed. */
    boolean isAdValid();

    /** Records the impression; for an ad no longer valid the load listener gets onAdError. */
    void onAdShow(View view);

    /** Records the click; for an ad no longer valid the load listener gets onAdError. */
    void onAdClick(View view);
}
