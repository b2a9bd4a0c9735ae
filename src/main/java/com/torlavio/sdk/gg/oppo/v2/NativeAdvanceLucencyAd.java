/*
 * Shows a floating native ad from the heytap mobad SDK at a screen position given as fractions of
 * the screen size, and re-shows it every 30 seconds while it is on screen. doInit adds one hidden
 * NativeAdvanceContainer to the activity and hooks pause and resume. doLoad fetches an ad and
 * keeps its first item in adItem. doShow rebuilds the views from adItem inside the container and
 * starts the refresh timer. The refresh runnable, the click handlers and the pause and resume
 * hooks all share handler, runnable and isshow, so a load must succeed before doShow, and doHide
 * is what ends the refresh cycle.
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

import com.bumptech.glide.Glide;
import com.heytap.msp.mobad.api.ad.NativeAdvanceAd;
import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.base.IActivityCallback;
import com.torlavio.sdk.gg.oppo.OppoAdInst;
import com.torlavio.sdk.gg.widget.AdData;
import com.torlavio.sdk.utils.ResourceHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NativeAdvanceLucencyAd extends OppoAdInst {
    private static final String TTAG = "oppo -- NativeLucencyAd";

    /**
     * Current SDK request; each doLoad destroys and replaces it, so only one request is live at a
     * time.
     */
    private NativeAdvanceAd mNativeAd;
    /**
     * Clickable root of the inflated layout, and the only view handed to the SDK as clickable.
     */
    private ViewGroup mNativeLucencyView;
    /**
     * Host container created once in doInit; each addView puts a new layout into it, and only its
     * visibility is toggled.
     */
    private NativeAdvanceContainer advanceContainer;
    /**
     * First item of the last successful load; doShow and addView read it directly, so a load must
     * succeed first.
     */
    private INativeAdvanceData adItem;
    /**
     * Layout from the latest addView, kept so the next call can detach it first.
     */
    private ViewGroup view;

    /**
     * Plain copy of the item's texts and its first image, icon and logo URLs.
     */
    private AdData adData;

    /**
     * True between doShow and doHide; the pause and resume hooks only touch the timer while it is
     * set.
     */
    private boolean isshow = false;

    /**
     * Wall-clock milliseconds at the last pause; it stays zero until the first pause, which keeps
     * onResume from scheduling.
     */
    private long lastnewtime ;


    @Override
    protected void doInit() {
        super.doInit();
        Activity ctx = MARSDK.getInstance().getContext();
        advanceContainer = new NativeAdvanceContainer(ctx);
        // Full-screen overlay on top of the activity's content, hidden until a valid ad is shown.
        ctx.addContentView(advanceContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        advanceContainer.setVisibility(View.GONE);
        MARSDK.getInstance().setActivityCallback(new IActivityCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {

            }

            @Override
            public void onCreate() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onPause() {
                // Stops the refresh while the activity is in the background and records when that
                // happened.
                if(isshow && handler != null){
                    lastnewtime = Calendar.getInstance().getTime().getTime();
                    handler.removeCallbacks(runnable);
                }
            }

            @Override
            public void onResume() {
                if(isshow && handler != null && lastnewtime != 0) {

                    // Time spent paused. For example, a 12 000 ms pause gives a delay of 30 000 -
                    // 12 000 = 18 000 ms; a 45 000 ms pause exceeds 30 s, so the refresh runs at
                    // once.
                    long ttime = Calendar.getInstance().getTime().getTime() - lastnewtime;

                    if(ttime <= 30*1000) {
                        handler.postDelayed(runnable, 30 * 1000 - ttime);
                    } else {
                        handler.postDelayed(runnable, 0);
                    }
                }
            }

            @Override
            public void onNewIntent(Intent intent) {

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
            public void onConfigurationChanged(Configuration newConfig) {

            }

            @Override
            public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {

            }

            @Override
            public void attachBaseContext(Context base) {

            }
        });
    }

    @Override
    protected void doLoad(String adId) {
        super.doLoad(adId);
        logd(TTAG, "doLoad -- adId:" + adId);

        if (mNativeAd != null) {
            mNativeAd.destroyAd();
        }
        mNativeAd = new NativeAdvanceAd(MARSDK.getInstance().getContext(), adId, new INativeAdvanceLoadListener() {
            @Override
            public void onAdFailed(int code, String msg) {
                loge(TTAG, "onAdFailed. code:" + code + " msg:" + msg);
                onLoad(false, null);
            }

            @Override
            public void onAdSuccess(List<INativeAdvanceData> nativeResponses) {
                logd(TTAG, "onAdSuccess. adNum:" + nativeResponses.size());
                // An empty or null list is reported as a failed load.
                if (nativeResponses != null && nativeResponses.size() > 0) {

                    // Only the first returned ad is used; it is also stored in the inherited
                    // advanceData.
                    adItem = nativeResponses.get(0);
                    advanceData = adItem;
                    adData = new AdData();

                    adData.setTitle(adItem.getTitle());
                    adData.setDesc(adItem.getDesc());
                    adData.setButtonText(adItem.getClickBnText());
                    // Each URL is copied only when the list, its first entry and that entry's URL
                    // are all non-null.
                    if (adItem.getImgFiles() != null && adItem.getImgFiles().size() > 0
                            && adItem.getImgFiles().get(0) != null && adItem.getImgFiles().get(0).getUrl() != null) {
                        adData.setImageUrl(adItem.getImgFiles().get(0).getUrl());
                    }
                    if (adItem.getIconFiles() != null && adItem.getIconFiles().size() > 0
                            && adItem.getIconFiles().get(0) != null && adItem.getIconFiles().get(0).getUrl() != null) {
                        adData.setIconUrl(adItem.getIconFiles().get(0).getUrl());
                    }
                    if (adItem.getLogoFile() != null && adItem.getLogoFile().getUrl() != null) {
                        adData.setLogoUrl(adItem.getLogoFile().getUrl());
                    }

                    onLoad(true, null);
                } else {
                    onLoad(false, null);
                }
            }
        });
        mNativeAd.loadAd();
    }

    @Override
    protected void doShow() {
        super.doShow();

        boolean isAdValid = adItem.isAdValid();
        logd(TTAG, "doShow -- adItem.isAdValid():" + isAdValid);

        // The views are rebuilt even for an invalid item; only the container's visibility and the
        // reported show result depend on validity.
        addView();
        if (isAdValid) {
            advanceContainer.setVisibility(View.VISIBLE);
            onShow(true, null);
        } else {
            onShow(false, null);
        }
        // The timer restarts on every show, valid or not, so at most one refresh is pending and it
        // comes 30 s later.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 30 * 1000);

        // Set last; from here on the pause and resume hooks manage the timer.
        isshow = true;
    }


    @Override
    protected void doHide() {
        super.doHide();
        logd(TTAG, "doHide");

        // Cancelling the refresh and clearing isshow mean a hidden ad is not brought back by a
        // pending refresh or by a later resume.
        handler.removeCallbacks(runnable);
        this.isshow = false;

        if (advanceContainer != null) {
            advanceContainer.setVisibility(View.GONE);
        }
        onHide();
    }

    Handler handler = new Handler();

    // Refreshes the ad: hides the current one and shows it again
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Removes any other queued copy before re-showing, so only one refresh cycle runs.
            handler.removeCallbacks(runnable);
            onHide();
            show();
        }
    };

    /**
     * Used after a click. The ad leaves the screen, but isshow stays true and the refresh is
     * rescheduled, so the ad comes back after 30 s.
     */
    private void setViewGone() {
        if (advanceContainer != null) {
            advanceContainer.setVisibility(View.GONE);
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 30 * 1000);
        }
    }

    /**
     * Loads url into imageView with defSrc as both placeholder and error image; does nothing when
     * activity is null.
     */
    public void loadImage(Activity activity, String url, final ImageView imageView, int defSrc) {
        if (activity != null) {
            Glide.with(activity).load(url).error(defSrc).placeholder(defSrc).into(imageView);
        }
    }
    /**
     * Rebuilds the ad's views inside advanceContainer and binds adItem to them; called on every
     * show, including refreshes.
     */
    private void addView() {
        Activity ctx = MARSDK.getInstance().getContext();
        // Detaching the previous layout stops layouts from piling up in the container across
        // refreshes.
        if (view != null && view.getParent() != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // The layout and view ids are resolved by name at run time, so these resources must exist
        // in the host app's package.
        view = (ViewGroup) LayoutInflater.from(ctx).inflate(ctx.getResources().getIdentifier("activity_lucency_native", "layout", ctx.getPackageName()), null);

        mNativeLucencyView = view.findViewById(ctx.getResources().getIdentifier("mar_lucency_lay", "id", ctx.getPackageName()));
        ImageView mar_lucency_img = view.findViewById(ctx.getResources().getIdentifier("mar_lucency_img", "id", ctx.getPackageName()));
        ImageView mar_lucency_icon = view.findViewById(ctx.getResources().getIdentifier("mar_lucency_icon", "id", ctx.getPackageName()));

        ImageView mar_lucency_close = view.findViewById(ctx.getResources().getIdentifier("mar_lucency_close", "id", ctx.getPackageName()));

        Application application = MARSDK.getInstance().getApplication();
        WindowManager windowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int wid = dm.widthPixels;
        int hei = dm.heightPixels;
        // The position is a fraction of the screen size. For example, a 1080 px wide screen with
        // lucencyPosX 0.25 gives a left margin of 270 px; the cast drops any fraction of a pixel.
        int px = (int) (wid * lucencyPosX);
        int py = (int) (hei * lucencyPosY);

        // float转int 需要取整. 。。。
        params.setMargins(px, py, 0, 0);

        advanceContainer.addView(view, params);

        if(adItem.getIconFiles() != null && adItem.getIconFiles().size() > 0 && mar_lucency_icon != null) {
            Log.d("MARSDK-AD", "adItem.getIconFiles().get(0).getUrl():" + adItem.getIconFiles().get(0).getUrl());
            loadImage(ctx, adItem.getIconFiles().get(0).getUrl(), mar_lucency_icon, ResourceHelper.getIdentifier(ctx,"R.mipmap.ic_launcher"));
            // Without an image, the icon is shown in the image slot as well
            if ((adItem.getImgFiles() == null || adItem.getImgFiles().size() <= 0) && mar_lucency_img != null) {
                loadImage(ctx, adItem.getIconFiles().get(0).getUrl(), mar_lucency_img, ResourceHelper.getIdentifier(ctx,"R.mipmap.ic_launcher"));
            }
        }

        if(adItem.getImgFiles() != null && adItem.getImgFiles().size() > 0 && mar_lucency_img != null) {
            Log.d("MARSDK-AD", "adItem.getImgFiles().get(0).getUrl():" + adItem.getImgFiles().get(0).getUrl());
            loadImage(ctx, adItem.getImgFiles().get(0).getUrl(), mar_lucency_img, ResourceHelper.getIdentifier(ctx,"R.mipmap.ic_launcher"));
        }

        // The close button is not in this list and has its own listener.
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(mNativeLucencyView);

        mNativeLucencyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeAdvanceLucencyAd.this.onClick();
                setViewGone();
            }
        });

        // Closing goes through doHide, which cancels the refresh; an ad click does not.
        mar_lucency_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doHide();
            }
        });

        adItem.setInteractListener(new INativeAdvanceInteractListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onClick() {

                // Clicks reported by the SDK take the same path as the local click listener.
                NativeAdvanceLucencyAd.this.onClick();
                setViewGone();
            }

            @Override
            public void onError(int code, String msg) {

            }
        });

        // Bound last, after the layout is attached to the container and the listeners are set.
        adItem.bindToView(ctx, advanceContainer, clickViewList);
    }
}
