/*
 * Shows a small floating native ad from the OPPO ad SDK over the current activity and runs the
 * show cycle again every 30 seconds while it is up. doLoad requests ads and keeps the first result
 * in adItem. doShow must follow a successful load, since it reads adItem; it then builds and
 * places the view through addView, reports the impression and starts the 30 s timer on handler.
 * The timer, isshow and lastnewtime are shared with the activity pause and resume hooks, which
 * stop the timer while paused and rearm it on return. A click on the ad hides it and restarts the
 * timer, while the close button ends the cycle through doHide.
 */
package com.torlavio.sdk.gg.oppo.v2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.heytap.msp.mobad.api.ad.NativeAd;
import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.base.IActivityCallback;
import com.torlavio.sdk.gg.oppo.OppoAdInst;
import com.torlavio.sdk.gg.widget.AdData;
import com.torlavio.sdk.utils.ResourceHelper;

import java.util.Calendar;
import java.util.List;

/**
 * 透明原生广告
 */
public class NativeLucencyAd extends OppoAdInst {
    private static final String TTAG = "oppo -- NativeLucencyAd";

    /**
     * Replaced on each doLoad; the previous instance is destroyed first.
     */
    private NativeAd mNativeAd;

    /**
     * Root of the inflated layout; rebuilt on every addView and detached from its old parent
     * first, so only one copy sits in the activity.
     */
    private ViewGroup view;



    private AdData adData;
    /**
     * First ad returned by the last successful load; doShow and addView read it without a null
     * check, so a show needs a loaded ad.
     */
    private INativeAdData adItem;
    /**
     * Clickable ad area inside view, passed to the SDK for both impression and click reporting.
     */
    private View adContainer;

    @Override
    protected void doInit() {
        super.doInit();

        // Added to the activity callbacks MARSDK keeps (it keeps every one given, the SDK's own
        // too); only the pause and resume hooks below do anything.
        MARSDK.getInstance().setActivityCallback(new IActivityCallback() {
            @Override
            public void onCreate() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onPause() {
                // Records when the pause began and cancels the pending refresh so it does not fire
                // in the background.
                if (isshow && handler != null) {
                    lastnewtime = Calendar.getInstance().getTime().getTime();
                    handler.removeCallbacks(runnable);
                }
            }

            @Override
            public void onResume() {

                // lastnewtime stays 0 until the first pause while showing, so a resume with no
                // recorded pause does nothing.
                if (isshow && handler != null && lastnewtime != 0) {
                    long nowtime = Calendar.getInstance().getTime().getTime();
                    long pausedFor = nowtime - lastnewtime;
                    // The pause length counts against a fresh 30 s: a 12,000 ms pause gives a
                    // refresh 18,000 ms after resume, and a 45,000 ms pause runs it at once.
                    if (pausedFor <= 30000) {
                        handler.postDelayed(runnable, 30000 - pausedFor);
                    } else {
                        handler.postDelayed(runnable, 0);
                    }
                }
            }

            @Override
            public void onStop() {

            }

            @Override
            public void onDestroy() {

            }

            @Override
            public void onRestart() {

            }

            @Override
            public void onBackPressed() {

            }

            @Override
            public void attachBaseContext(Context newBase) {

            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {

            }

            @Override
            public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {

            }

            @Override
            public void onNewIntent(Intent intent) {

            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {

            }
        });

    }

    @Override
    protected void doLoad(String adId) {
        super.doLoad(adId);
        logd(TTAG, "doLoad -- adId:" + adId);
        // Releases the old native ad object before a new request replaces it.
        if (this.mNativeAd != null) {
            this.mNativeAd.destroyAd();
        }
        this.mNativeAd = new NativeAd(MARSDK.getInstance().getContext(), adId, new INativeAdListener() {
            public void onAdSuccess(List<INativeAdData> nativeResponses) {
                logd(TTAG, "onAdSuccess. adNum:" + (nativeResponses == null ? 0 : nativeResponses.size()));
                // Only the first ad is used; a null or empty list counts as a failed load.
                if (nativeResponses != null && nativeResponses.size() > 0) {
                    adItem = nativeResponses.get(0);
                    adData = new AdData();
                    adData.setTitle(adItem.getTitle());
                    adData.setDesc(adItem.getDesc());
                    adData.setButtonText(adItem.getClickBnText());
                    // Each URL is copied only when the list, its first entry and the URL all
                    // exist, so a missing asset leaves that AdData field unset.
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
            public void onAdFailed(NativeAdError error) {
                loge(TTAG, "onAdFailed. code:" + error.getCode() + " msg:" + error.getMsg());
                onLoad(false, null);
            }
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

        // adItem must have been set by a successful load before this point.
        boolean isAdValid = adItem.isAdValid();

        logd(TTAG, "doShow -- adItem.isAdValid():" + isAdValid);
        // The view is rebuilt even when the ad is invalid; only the valid branch makes it visible
        // and reports the impression.
        addView();
        if(isAdValid){
            //显示广告
            view.setVisibility(View.VISIBLE);
            onShow(true, null);
            adItem.onAdShow(adContainer);
        }else {
            onShow(false, null);
        }

        // Removing first keeps a single pending refresh when show runs again; the timer is armed
        // whether or not the show succeeded.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 30000);
        isshow = true;
    }

    @Override
    protected void doHide() {
        super.doHide();
        logd(TTAG, "doHide");
        // Cancelling the timer and clearing isshow also keeps the resume hook from rearming it.
        handler.removeCallbacks(runnable);
        isshow = false;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        onHide();
    }

    /**
     * A no-argument Handler binds to the looper of the thread that builds this object, so runnable
     * runs on that thread.
     */
    Handler handler = new Handler();
    private boolean isshow = false;
    /**
     * Refresh tick: reports a hide, then calls the inherited show() to start another display
     * cycle.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            handler.removeCallbacks(runnable);
            onHide();
            show();
        }

    };

    /**
     * Wall-clock time in ms of the last pause while showing; 0 until the first such pause.
     */
    private long lastnewtime;

    /**
     * Used after a click: hides the ad but keeps the cycle going, so it comes back after another
     * 30 s.
     */
    private void setViewGone() {
        if (view != null) {
            view.setVisibility(View.GONE);
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 30000);
        }
    }

    private void addView() {
        Activity activity = MARSDK.getInstance().getContext();
        if (view != null) {
            if (view.getParent() != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                parent.removeView(view);
            }
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LayoutInflater inflater = LayoutInflater.from(activity);

        // Layout and view ids are looked up by name at run time, so the host package must contain
        // these resources.
        int resId = activity.getResources().getIdentifier("activity_lucency_native", "layout", activity.getPackageName());
        view = (ViewGroup) inflater.inflate(resId, null);

        RelativeLayout adview = view
                .findViewById(activity.getResources().getIdentifier("mar_lucency_lay", "id", activity.getPackageName()));
        ImageView img = view
                .findViewById(activity.getResources().getIdentifier("mar_lucency_img", "id", activity.getPackageName()));
        ImageView icon = view
                .findViewById(activity.getResources().getIdentifier("mar_lucency_icon", "id", activity.getPackageName()));

        ImageView close = view
                .findViewById(activity.getResources().getIdentifier("mar_lucency_close", "id", activity.getPackageName()));

        Application application = MARSDK.getInstance().getApplication();
        WindowManager wm = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // Left and top margins scale the display size by lucencyPosX and lucencyPosY; on a 1080 x
        // 1920 pixel display with values 0.8 and 0.5, the view sits 864 px from the left and 960
        // px from the top.
        int poix = (int) (width * lucencyPosX);
        int poiy = (int) (height * lucencyPosY);

        params.setMargins(poix, poiy, 0, 0);

        // Adds the view on top of the activity's existing content rather than inside a chosen
        // container.
        activity.addContentView(view, params);

        if (adItem.getIconFiles() != null && adItem.getIconFiles().size() > 0 && icon != null) {
            Log.d("MARSDK-AD", "adItem.getIconFiles().get(0).getUrl():" + adItem.getIconFiles().get(0).getUrl());
            loadImage(activity, adItem.getIconFiles().get(0).getUrl(), icon,
                    ResourceHelper.getIdentifier(activity, "R.mipmap.ic_launcher"));
            // With no main image, the icon URL also fills the image slot.
            if ((adItem.getImgFiles() == null || adItem.getImgFiles().size() <= 0) && img != null) {
                loadImage(activity, adItem.getIconFiles().get(0).getUrl(), img,
                        ResourceHelper.getIdentifier(activity, "R.mipmap.ic_launcher"));
            }
        }
        if (adItem.getImgFiles() != null && adItem.getImgFiles().size() > 0 && img != null) {
            Log.d("MARSDK-AD", "adItem.getImgFiles().get(0).getUrl():" + adItem.getImgFiles().get(0).getUrl());
            // The launcher icon serves both as placeholder while loading and as fallback on error.
            loadImage(activity, adItem.getImgFiles().get(0).getUrl(), img, ResourceHelper.getIdentifier(activity,
                    "R.mipmap.ic_launcher"));
        } 
        adContainer = adview;
        adContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the click to the base class, then to the SDK against the same container
                // used for the impression.
                NativeLucencyAd.this.onClick();
                adItem.onAdClick(adContainer);
                setViewGone();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close ends the refresh cycle entirely, unlike a click, which only hides until
                // the next tick.
                doHide();
            }
        });
    }

    public void loadImage(Activity activity, String url, ImageView img, int rid) {
        // No load is started when the activity is null.
        if (activity != null) {
            Glide.with(activity).load(url).error(rid).placeholder(rid).into(img);
        }
    }
}
