// Stand-in for the channel's mobile-ad service, written for this project: one loaded template ad, drawn by the service.
package com.heytap.msp.mobad.api.params;

import android.view.View;

public interface INativeTempletAdView {
    /** The ad's view; empty until render(). */
    View getAdView();

    /** Draws title, image and close control into getAdView(), then reports onRenderSuccess. */
    void render();

    void destroy();

    int getECPM();
}
