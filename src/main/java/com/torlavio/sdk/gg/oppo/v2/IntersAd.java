/*
 * Interstitial built from an OPPO native template ad, shown inside a full-screen overlay that the
 * class adds to the current activity. doInit inflates and attaches the hidden overlay. doLoad
 * requests a template ad, places its first view in the overlay's container and renders it
 * immediately. doShow and doHide only toggle the overlay's visibility and report to the base
 * class. The SDK's close callback routes back through hide(), and ecpm is taken from each loaded
 * ad.
 */
package com.torlavio.sdk.gg.oppo.v2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.heytap.msp.mobad.api.ad.NativeTempletAd;
import com.heytap.msp.mobad.api.listener.INativeTempletAdListener;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.gg.oppo.OppoAdInst;
import com.torlavio.sdk.gg.oppo.StatusLan;

import java.util.List;

public class IntersAd extends OppoAdInst {
    private static final String TTAG = "oppo -- IntersAd";

    private NativeTempletAd interAd;
    /**
     * The ad view currently placed in the container; it is destroyed before the next successful
     * load replaces it.
     */
    private INativeTempletAdView iNativeTempletAdView;

    /**
     * Root of the overlay inflated from activity_inters_temp; it stays attached to the activity
     * and is shown or hidden rather than added again.
     */
    private View nativeTemplateView;
    private ViewGroup oppo_inter_tmpl_container;

    public IntersAd() {
        recordShowTimeSpace = 500;
    }

    @Override
    protected void doInit() {
        super.doInit();
        logd(TTAG, "doInit -- creater view");
        // On a repeated init the old overlay is detached first; otherwise each init would stack
        // another overlay onto the activity.
        if (nativeTemplateView != null && nativeTemplateView.getParent() != null) {
            ((ViewGroup)nativeTemplateView.getParent()).removeView(nativeTemplateView);
        }
        LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        LayoutInflater inflater = LayoutInflater.from(MARSDK.getInstance().getContext());
        nativeTemplateView = inflater.inflate(
                MARSDK.getInstance().getContext().getResources().getIdentifier("activity_inters_temp", "layout", MARSDK.getInstance().getContext().getPackageName()),
                null);
        // getContext() is used as an Activity here; MATCH_PARENT in both directions makes the
        // overlay cover the whole content area.
        MARSDK.getInstance().getContext().addContentView(nativeTemplateView,linParams);
        nativeTemplateView.setVisibility(View.GONE);
        // A clickable root consumes taps, so they do not reach the views under the overlay while
        // it is visible.
        nativeTemplateView.setClickable(true);
        //找到容器用于将广告 view add到容器内
        oppo_inter_tmpl_container = nativeTemplateView.findViewById(MARSDK.getInstance().getContext().getResources().getIdentifier("oppo_template_content","id", MARSDK.getInstance().getContext().getPackageName()));
    }

    @Override
    protected void doLoad(String obtainId) {
        super.doLoad(obtainId);
        logd(TTAG, "doLoad -- adId:" + obtainId);
        interAd = new NativeTempletAd(MARSDK.getInstance().getContext(), obtainId, null, new INativeTempletAdListener() {
            @Override
            public void onAdSuccess(List<INativeTempletAdView> adViewList) {
                logd(TTAG, "inters ad onAdReady");
                // With a null or empty list only an error is logged and onLoad is not called, so
                // the base class receives no load result.
                if (adViewList != null && adViewList.size() > 0) {
                    //一个广告销毁再进行下一个广告的展示
                    if (iNativeTempletAdView != null) {
                        iNativeTempletAdView.destroy();
                    }
                    if (oppo_inter_tmpl_container.getVisibility() != View.VISIBLE) {
                        oppo_inter_tmpl_container.setVisibility(View.VISIBLE);
                    }
                    // Clearing the container keeps a single ad view in it.
                    if (oppo_inter_tmpl_container.getChildCount() > 0) {
                        oppo_inter_tmpl_container.removeAllViews();
                    }

                    iNativeTempletAdView = adViewList.get(0);
                    //喂给 adView 一个容器，通过 getAdView() view
                    View interstitialView = iNativeTempletAdView.getAdView();
                    if (interstitialView != null) {
                        // Rendering starts at load time, so the overlay already holds the rendered
                        // ad when doShow makes it visible.
                        oppo_inter_tmpl_container.addView(interstitialView);
                        //执行渲染
                        iNativeTempletAdView.render();
                    }
                    // ecpm is recorded and success reported even when getAdView returned null and
                    // nothing was added.
                    ecpm = iNativeTempletAdView.getECPM();
                    onLoad(true, null);
                } else {
                    loge(TTAG, "List<INativeTempletAdView> is null or empty");
                }
            }

            @Override
            public void onAdFailed(NativeAdError adError) {
                loge(TTAG, "onAdFailed." + "code:" + adError.getCode() + " msg:" + adError.getMsg());
                onLoad(false, null);
            }

            @Override
            public void onAdClick(INativeTempletAdView adView) {
                logd(TTAG, "onAdClick");
                onClick();
            }

            @Override
            public void onAdShow(INativeTempletAdView adView) {
                logd(TTAG, "onAdShow");
            }

            @Override
            public void onAdClose(INativeTempletAdView adView) {
                logd(TTAG, "onAdClose");
                // Closing goes through hide(), the same path as a hide requested by the caller.
                hide();
            }

            @Override
            public void onRenderSuccess(INativeTempletAdView adView) {
                logd(TTAG, "onRenderSuccess");
                //这里表示模版视图渲染完成
            }

            @Override
            public void onRenderFailed(NativeAdError adError, INativeTempletAdView adView) {
                // A render failure is reported to the base class as a failed show, even though
                // rendering happens during load.
                logd(TTAG, "onRenderFailed " + "code:" + adError.getCode() + " msg:" + adError.getMsg());
                //这里表示模版视图渲染失败
                onShow(false, null);
            }
        });
        interAd.loadAd();
    }

    @Override
    protected void doShow() {
        super.doShow();
        logd(TTAG, "doShow");
        // Success is reported before the overlay becomes visible and without waiting for the SDK's
        // onAdShow, which only logs.
        onShow(true, null);
        if (nativeTemplateView != null) {
            nativeTemplateView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void doHide() {
        super.doHide();
        logd(TTAG, "doHide");

        onHide();
        StatusLan.hideStatusLan(MARSDK.getInstance().getContext());
        if (nativeTemplateView != null) {
            // The overlay is only hidden; it stays attached for the next show.
            nativeTemplateView.setVisibility(View.GONE);
        }
    }
}
