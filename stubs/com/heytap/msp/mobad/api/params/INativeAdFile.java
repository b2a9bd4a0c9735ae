// Stand-in for the channel's mobile-ad service, written for this project: one image file of a native ad.
package com.heytap.msp.mobad.api.params;

public interface INativeAdFile {
    String getUrl();
}
