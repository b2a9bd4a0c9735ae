package com.torlavio.sdk.gg.oppo;

import com.heytap.msp.mobad.api.ad.SplashAd;
import com.heytap.msp.mobad.api.params.SplashAdParams;
import com.torlavio.sdk.gg.oppo.components.SplashAdActivity;
import com.torlavio.sdk.log.Log;

/**
 * Portrait counterpart of the landscape splash activity. It builds the same splash parameters and
 * creates a SplashAd for the configured splash id, passing this activity as the context and as the
 * third argument. If creation fails, only the exception message is logged and the activity
 * finishes. onDestroy releases any created ad before the base class runs its own teardown.
 */
public class SplashPortAdActivity extends SplashAdActivity {
    private SplashAd mSplashAd;

    @Override
    protected void fetchSplashAd() {
        super.fetchSplashAd();

        try{
            SplashAdParams splashAdParams = new SplashAdParams.Builder()
                    .setFetchTimeout(FETCH_TIME_OUT)
                    .setTitle("")
                    .setDesc("")
                    .build();
            mSplashAd = new SplashAd(this, OppoAdCtrl.Inst().getSplashId(), this, splashAdParams);
        } catch (Exception e) {
            Log.e("MARSDK-OppoSplashAd", e.getMessage());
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
