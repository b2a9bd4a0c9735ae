package com.torlavio.sdk.gg.oppo;

import com.heytap.msp.mobad.api.ad.LandSplashAd;
import com.heytap.msp.mobad.api.params.SplashAdParams;
import com.torlavio.sdk.gg.oppo.components.SplashAdActivity;
import com.torlavio.sdk.log.Log;

/**
 * Shows a landscape Oppo splash. On fetch it builds splash parameters with the base class's
 * timeout and an empty title and description, then creates a LandSplashAd for the configured
 * splash id. This activity is passed as the context and again as the third argument. If creation
 * throws, the exception is logged and the activity finishes. onDestroy releases the ad before the
 * base class runs its own teardown.
 */
public class SplashLandAdActivity extends SplashAdActivity {
    private LandSplashAd mSplashAd;

    @Override
    protected void fetchSplashAd() {
        super.fetchSplashAd();

        try{
            SplashAdParams splashAdParams = new SplashAdParams.Builder()
                    .setFetchTimeout(FETCH_TIME_OUT)
                    .setTitle("")
                    .setDesc("")
                    .build();
            mSplashAd = new LandSplashAd(this, OppoAdCtrl.Inst().getSplashId(), this, splashAdParams);
        } catch (Exception e) {
            Log.e("MARSDK-OppoSplashAd", "", e);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (mSplashAd != null) {
            mSplashAd.destroyAd();
        }

        super.onDestroy();
    }
}
