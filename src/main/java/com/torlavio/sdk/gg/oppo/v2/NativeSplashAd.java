/*
 * Shows a full-screen native splash ad from the OPPO ad SDK with a five-second skip countdown.
 * doLoad requests ads and keeps the first result in adItem. doShow must follow a successful load:
 * it builds the view, hidden, through canvasView, then shows it and starts the countdown only if
 * the SDK still reports the ad valid. The handler-driven runnable lowers count once a second,
 * updates the skip label and calls the inherited hide() when the count runs out. A click on the ad
 * or on the skip button also calls hide(), and doHide cancels the countdown and hides the view.
 */
package com.torlavio.sdk.gg.oppo.v2;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.heytap.msp.mobad.api.ad.NativeAd;
import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.gg.oppo.OppoAdInst;
import com.torlavio.sdk.gg.widget.AdData;
import com.torlavio.sdk.utils.GUtils;
import com.torlavio.sdk.utils.ResourceHelper;

import java.util.List;

/**
 * 原生广告
 */
public class NativeSplashAd extends OppoAdInst {
    private static final String TTAG = "oppo -- NativeSplashAd";
    private NativeAd mNativeAd;

    private ViewGroup mNativeSplashAdView;
    private ViewGroup view;
    private TextView closeBtn;

    private AdData adData;
    private INativeAdData adItem;

    public NativeSplashAd() {
        // Overrides the inherited recordShowTimeSpace with 500 for this ad type.
        recordShowTimeSpace=500;
    }

    @Override
    protected void doInit() {
        super.doInit();
    }

    @Override
    protected void doLoad(String adId) {
        super.doLoad(adId);
        logd(TTAG, "doLoad -- adId:" + adId);

        if (this.mNativeAd != null) {
            // Releases the previous native ad before a new request replaces it.
            this.mNativeAd.destroyAd();
        }

        this.mNativeAd = new NativeAd(MARSDK.getInstance().getContext(), adId, new INativeAdListener() {
            @Override
            public void onAdSuccess(List<INativeAdData> adDataList) {
                logd(TTAG, "onAdSuccess:");
                // Only the first ad is kept; a null or empty result reports a failed load.
                if (adDataList != null && adDataList.size() > 0) {
                    adItem = adDataList.get(0);
                    adData = new AdData();
                    adData.setTitle(adItem.getTitle());
                    adData.setDesc(adItem.getDesc());
                    adData.setButtonText(adItem.getClickBnText());
                    // Assets are copied into AdData only when the list, its first entry and the
                    // URL all exist.
                    if (adItem.getImgFiles() != null && adItem.getImgFiles().size() > 0 && adItem.getImgFiles().get(0) != null && adItem.getImgFiles().get(0).getUrl() != null) {
                        adData.setImageUrl(adItem.getImgFiles().get(0).getUrl());
                    }
                    if (adItem.getIconFiles() != null && adItem.getIconFiles().size() > 0 && adItem.getIconFiles().get(0) != null && adItem.getIconFiles().get(0).getUrl() != null) {
                        adData.setIconUrl(adItem.getIconFiles().get(0).getUrl());
                    }
                    if (adItem.getLogoFile() != null && adItem.getLogoFile().getUrl() != null) {
                        adData.setLogoUrl(adItem.getLogoFile().getUrl());
                    }
                    onLoad(true, null);
                }else {
                    onLoad(false, null);
                }
            }

            @Override
            public void onAdFailed(NativeAdError error) {
                loge(TTAG, "onAdFailed. code:" + error.getCode() + " msg:" + error.getMsg());
                onLoad(false, null);
            }

            @Override
            public void onAdError(NativeAdError error, INativeAdData nativeResponse ) {
                loge(TTAG, "onAdError. code:" + error.getCode() + " msg:" + error.getMsg());
                onLoad(false, null);
            }
        });

        mNativeAd.loadAd();

    }

    @Override
    protected void doShow() {
        super.doShow();

        // Reads adItem without a null check, so a successful load must come first.
        boolean isAdValid = adItem.isAdValid();

        logd(TTAG, "doShow -- adItem.isAdValid():" + isAdValid);
        // canvasView leaves the view GONE, so an invalid ad is added to the activity but never
        // seen.
        canvasView();
        if(isAdValid){
            //显示广告
            view.setVisibility(View.VISIBLE);
            onShow(true, null);
            adItem.onAdShow(this.mNativeSplashAdView);
            // Resets the countdown for each show; the first tick comes one second later.
            this.count = 5;

            this.handler.postDelayed(this.runnable, 1000);
        }else {
            onShow(false, null);
            return;
        }

    }

    @Override
    protected void doHide() {
        super.onHide();
        logd(TTAG, "doHide");
        // A skip stops the countdown, so it cannot hide a later show early.
        handler.removeCallbacks(runnable);
        // Null before the first show, since only canvasView creates it.
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Seconds shown on the skip label; reset to 5 in doShow.
     */
    private int count = 5;
    /**
     * A no-argument Handler is bound to the looper of the constructing thread, so runnable runs
     * there.
     */
    Handler handler = new Handler();

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Traced from count 5: the ticks at 1 to 4 s show 4s, 3s, 2s and 1s, and the tick at 5
            // s finds count 1 and hides, so the ad stays about five seconds.
            if (NativeSplashAd.this.count <= 1) {
                NativeSplashAd.this.handler.removeCallbacks(NativeSplashAd.this.runnable);
                hide();
            } else {
                NativeSplashAd.this.count--;
                // closeBtn stays null until canvasView has run.
                if (NativeSplashAd.this.closeBtn != null) {
                    NativeSplashAd.this.closeBtn.setText("跳过 " + NativeSplashAd.this.count + "s");
                }
                NativeSplashAd.this.handler.postDelayed(NativeSplashAd.this.runnable, 1000);
            }
        }
    };

    /**
     * Resolves a view id by resource name in the host package, then searches inView for it.
     */
    private View findId(ViewGroup inView, Context context, String name) {
        return inView
                .findViewById(context.getResources().getIdentifier(name, "id", context.getPackageName()));
    }

    public void canvasView() {
        logd(TTAG, "canvasView");
        logd(TTAG, "---------adItem.getCreativeType:" + adItem.getCreativeType());
        Activity activity = MARSDK.getInstance().getContext();
        // Detaches the previous splash view so repeated shows do not stack copies in the activity.
        if (view != null) {
            if (view.getParent() != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                parent.removeView(view);
            }
        }

        // MATCH_PARENT in both directions makes the splash cover the whole content area.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LayoutInflater inflater = LayoutInflater.from(activity);

        int resId = activity.getResources().getIdentifier("activity_splash_native", "layout", activity.getPackageName());
        view = (ViewGroup) inflater.inflate(resId, null);

        activity.addContentView(view, params);

        this.mNativeSplashAdView = ((ViewGroup) findId(view, activity, "mar_splash_layout"));
        // Kept hidden until doShow confirms that the ad is valid.
        view.setVisibility(View.GONE);
        ImageView adImage = (ImageView) findId(view, activity, "mar_splash_img");

        TextView bnText = (TextView) findId(view, activity, "mar_splash_btn");

        TextView titleTex = (TextView) findId(view, activity, "mar_splash_title");
        TextView descTex = (TextView) findId(view, activity, "mar_splash_desc");
        ImageView logoimg = (ImageView) findId(view, activity, "mar_splash_logo");
        closeBtn = (TextView) findId(view, activity, "mar_splash_close");
        ImageView appicon = (ImageView) findId(view, activity, "mar_splash_icon");
        TextView appname = (TextView) findId(view, activity, "mar_splash_name");
        TextView appversion = (TextView) findId(view, activity, "mar_splash_version");

        // The app's own icon, name and version fill these views without null checks, so the layout
        // must provide them.
        int resid = activity.getResources().getIdentifier("mar_app_icon", "drawable", activity.getPackageName());
        appicon.setBackgroundResource(resid);

        CharSequence appNameCharSequence = GUtils.getAppName(activity);
        appname.setText(appNameCharSequence);

        String appVersionName = GUtils.getAppVersionName(activity);
        appversion.setText(appVersionName);

        if (bnText != null) {
            // The cast requires the button background in the layout to be an animation drawable.
            AnimationDrawable btnAnimation = (AnimationDrawable) bnText.getBackground();
            btnAnimation.start();
        }

        // The main image is preferred; failing that, the icon is loaded into the same image view,
        // and with neither the view keeps whatever the layout gives it.
        if (adItem.getImgFiles() != null && adItem.getImgFiles().size() > 0) {
            Log.e("MARSDK-AD", "adItem.getImgFiles().get(0).getUrl():" + adItem.getImgFiles().get(0).getUrl());
            loadImage(activity, adItem.getImgFiles().get(0).getUrl(), adImage,
                    ResourceHelper.getIdentifier(activity, "R.mipmap.ic_launcher"));
        } else if (adItem.getIconFiles() != null && adItem.getIconFiles().size() > 0) {
            loadImage(activity, adItem.getIconFiles().get(0).getUrl(), adImage,
                    ResourceHelper.getIdentifier(activity, "R.mipmap.ic_launcher"));
        }

        if(adItem.getTitle()!=null && titleTex!=null){
            titleTex.setText(adItem.getTitle());
        }

        if(adItem.getDesc()!=null && descTex!=null){
            descTex.setText(adItem.getDesc());
        }

        if (adItem.getClickBnText() != null) {
            bnText.setText(adItem.getClickBnText());
        }

        // The logo loads only when the SDK gave a URL, with mar_paster_logo as placeholder and
        // error image.
        if (adItem.getLogoFile() != null && adItem.getLogoFile().getUrl() != null) {
            loadImage(activity, adItem.getLogoFile().getUrl(), logoimg,
                    ResourceHelper.getIdentifier(activity, "R.mipmap.mar_paster_logo"));
        }

        mNativeSplashAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("MARSDK-AD", "click nativeInters ad top");
                // Reports the click to the SDK against the same view used for the impression, then
                // ends the splash.
                NativeSplashAd.this.adItem.onAdClick(NativeSplashAd.this.mNativeSplashAdView);
                hide();
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("MARSDK-AD", " NativeIntersAd inter close");
                // Skipping ends the splash early through the same inherited hide() the countdown
                // uses.
                NativeSplashAd.this.hide();
            }
        });
    }

    public void loadImage(Activity activity, String url, ImageView img, int rid) {
        // rid serves as both placeholder and error image.
        Glide.with(activity).load(url).error(rid).placeholder(rid).into(img);
    }

}
