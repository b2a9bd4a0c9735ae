package com.torlavio.sdk.gg.oppo;

import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.torlavio.sdk.gg.AdEvent;
import com.torlavio.sdk.gg.AdInst;
import com.torlavio.sdk.log.Log;

/**
 * Base class for Oppo ad instances. It remembers the last id loaded, an eCPM and any native
 * advance data, and turns them into the AdEvent reported upward, tagged with the plugin name
 * "oppo". A failed load clears the data and the eCPM so a later event carries no values from
 * earlier loads. The log helpers write under one fixed log tag and prefix each message with the
 * caller's tag.
 */
public class OppoAdInst extends AdInst {
    protected INativeAdvanceData advanceData;
    protected double ecpm;
    protected String adCode;

    @Override
    protected void doInit() {
        super.doInit();
    }

    @Override
    protected void onLoad(boolean isSuc, String msg) {
        if(!isSuc) {
            advanceData = null;
            ecpm = 0;
        }
        super.onLoad(isSuc, msg);
    }

    @Override
    protected AdEvent genAdEvent() {
        AdEvent ev = super.genAdEvent();
        // Native data is used only while no eCPM has been set directly. For example, a native eCPM
        // of 2500 gives revenue 2500 / 1000 = 2.5.
        if(ecpm == 0 && advanceData != null) {
            ev.ecpm = advanceData.getECPM();
            if(ev.ecpm != 0) {
                ev.revenue = ev.ecpm / 1000.0;
            }
            ev.adEventExtra = advanceData.getExtra();
        }else {
            // Here too revenue is ecpm / 1000, and adId is overwritten with the last loaded code.
            ev.ecpm = ecpm;
            ev.revenue = ecpm / 1000.0;
            ev.adId = adCode;
        }
        ev.adPlugName = "oppo";
        return ev;
    }

    @Override
    protected void doLoad(String adId) {
        super.doLoad(adId);
        // adCode is stored after the base load call, so it holds the latest requested id when
        // genAdEvent reads it.
        adCode = adId;
    }

    public void logd(String tag, String msg) {
        Log.d("MARSDK-AD", tag + " -- " + msg);
    }

    public void loge(String tag, String msg) {
        Log.e("MARSDK-AD", tag + " -- " + msg);
    }

    public void loge(String tag, String msg, Throwable tr) {
        Log.e("MARSDK-AD", tag + " -- " + msg, tr);
    }
}
