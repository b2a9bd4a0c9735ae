/*
 * Wraps the OPPO banner ad in the SDK's ad-instance lifecycle. doLoad replaces any previous
 * BannerAd, takes its view, and starts a load that is not shown; the load's listener reports
 * ready, failure, click and close back to the base class. doShow puts that view in a container
 * built at showPos, and doHide only hides the container. The container and ad view are kept
 * between calls, so each new load or show first empties the old container.
 */
package com.torlavio.sdk.gg.oppo.v2;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.gg.oppo.OppoAdInst;
import com.torlavio.sdk.utils.MARGgUtils;

public class SystemBannerAd extends OppoAdInst {
    private BannerAd bannerAd;
    private View adView;
    private ViewGroup bannerAdContainer;
  
    private int showPos = 0;//广告位置
  

    public SystemBannerAd() {
        // Sets the inherited recordShowTimeSpace to 10000, that is 10 * 1000.
        recordShowTimeSpace = 10 * 1000;
    }

    /**
     * 广告初始化
     */
    @Override
    protected void doInit() {
        super.doInit();
    }
	
	@Override
    protected void doLoad(String adUnitId) {
        super.doLoad(adUnitId);
        final Activity activity = MARSDK.getInstance().getContext();
        // The previous BannerAd is destroyed first so that only the newest instance stays live and
        // reports through the listener below.
        if(bannerAd != null){
            bannerAd.destroyAd();
        }
        // 广告位Id
        bannerAd = new BannerAd(activity, adUnitId);
        // 监听广告状态
        bannerAd.setAdListener(new IBannerAdListener() {
            // Only the coded failure callback below reports a failed load; this overload does
            // nothing.
            @Override
            public void onAdFailed(String msg) {}

            @Override
            public void onAdFailed(int code, String msg) {
                String log = "SystemBannerAd onAdFailed2. code:" + code + " msg:" + msg;
                Log.e("MARSDK-AD", log);
                onLoad(false, null);
            }

            @Override
            public void onAdShow() {}

            @Override
            public void onAdClick() {
                SystemBannerAd.this.onClick();
            }

            @Override
            public void onAdReady() {
                // ECPM is stored before onLoad(true), so it is already set when the base class
                // handles the success.
                ecpm = bannerAd.getECPM();
                onLoad(true, null);
            }

            @Override
            public void onAdClose() {
                hide();
            }
        });
        adView = bannerAd.getAdView();// 此方法只用用于获取广告view
        // 当发起下一次请求时，需要先销毁以前的广告，否者可能出现视图混乱
        if(bannerAdContainer != null){
            bannerAdContainer.removeAllViews();
        }
        bannerAd.loadAd(); // 加载广告但不展示
    }


    @Override
    protected void doShow() {
        super.doShow();
        // onShow(true) is reported before the view is attached, and it is reported even when
        // adView is null and the container stays empty.
        onShow(true, null);
        final Activity activity = MARSDK.getInstance().getContext();
        if(bannerAdContainer != null){
            bannerAdContainer.removeAllViews();
        }
        // A new container is built on every show from the current showPos, so setShowPos only
        // takes effect if it is called before doShow.
        bannerAdContainer = MARGgUtils.generateBannerViewContainer(activity, showPos);
        if(adView != null) {
            bannerAdContainer.addView(adView);
        }
    }

    /**
     * 设置广告显示位置  这个必须在show前调用
     * @param pos 广告位置
     */
    @Override
    public void setShowPos(int pos) {
        showPos = pos;
    }

    /**
     * 隐藏横幅广告
     */
    @Override
    protected void doHide() {
        super.doHide();
        if(bannerAdContainer != null){
            // GONE keeps the container and its view in place; the next doShow empties it and
            // builds a fresh one.
            bannerAdContainer.setVisibility(View.GONE);
        }
        onHide();
    }

}
