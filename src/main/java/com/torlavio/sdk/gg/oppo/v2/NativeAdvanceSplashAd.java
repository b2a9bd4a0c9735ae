/*
 * Shows a native ad as a full-width splash with a five-second skip countdown, using the heytap
 * mobad SDK. doInit adds one hidden NativeAdvanceContainer to the activity, and doLoad fetches an
 * ad and keeps its first item in adItem. doShow calls canvasView to rebuild the layout from that
 * item, then starts the countdown. The countdown runnable, doHide and the click listeners share
 * handler and count; the countdown ends by calling hide(), and doHide cancels any pending tick.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.heytap.msp.mobad.api.ad.NativeAdvanceAd;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.gg.oppo.OppoAdInst;
import com.torlavio.sdk.gg.widget.AdData;
import com.torlavio.sdk.utils.GUtils;
import com.torlavio.sdk.utils.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

public class NativeAdvanceSplashAd extends OppoAdInst {
    private static final String TTAG = "oppo -- NativeSplashAd";



    /**
     * Current SDK request, destroyed and replaced on each doLoad.
     */
    private NativeAdvanceAd mNativeSplashAd;
    private ViewGroup mNativeSplashAdView;
    /**
     * Created once in doInit with full width and content height, and hidden until a valid ad is
     * shown.
     */
    private NativeAdvanceContainer advanceContainer;
    private INativeAdvanceData adItem;
    private ViewGroup view;

    private AdData adData;

    /**
     * Skip button from the latest canvasView; the countdown writes the remaining seconds into it.
     */
    private TextView closeBtn;

    public NativeAdvanceSplashAd() {
        recordShowTimeSpace = 500;
    }

    @Override
    protected void doInit() {
        super.doInit();
        Activity ctx = MARSDK.getInstance().getContext();

        advanceContainer = new NativeAdvanceContainer(ctx);
        ctx.addContentView(advanceContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        advanceContainer.setVisibility(View.GONE);
    }

    @Override
    protected void doLoad(String adId) {
        super.doLoad(adId);
        logd(TTAG, "doLoad -- adId:" + adId);



        if (mNativeSplashAd != null) {
            mNativeSplashAd.destroyAd();
        }
        mNativeSplashAd = new NativeAdvanceAd(MARSDK.getInstance().getContext(), adId, new INativeAdvanceLoadListener() {
            @Override
            public void onAdFailed(int code, String msg) {
                loge(TTAG, "onAdFailed. code:" + code + " msg:" + msg);
                onLoad(false, null);
            }

            @Override
            public void onAdSuccess(List<INativeAdvanceData> nativeResponses) {
                logd(TTAG, "onAdSuccess:");
                // Only the first ad is used, and it also goes into the inherited advanceData; an
                // empty list counts as a failed load.
                if (nativeResponses.size() > 0) {

                    adItem = nativeResponses.get(0);
                    advanceData = adItem;
                    adData = new AdData();
                    adData.setTitle(adItem.getTitle());
                    adData.setDesc(adItem.getDesc());
                    adData.setButtonText(adItem.getClickBnText());
                    // URLs are copied only when the list, its first entry and that entry's URL are
                    // all non-null.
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
        mNativeSplashAd.loadAd();
    }

    @Override
    protected void doShow() {
        super.doShow();
        boolean b = adItem.isAdValid();
        logd(TTAG, "doShow -- adItem.isAdValid():" + b);
        // The layout is rebuilt on every show, even when the item is no longer valid; only
        // visibility, the show result and the countdown depend on validity.
        canvasView();
        if(b){
            advanceContainer.setVisibility(View.VISIBLE);
            onShow(true, null);
            // Resetting count lets each new show start from five. Trace: ticks at 1 s to 4 s lower
            // count from 5 to 1 and update the label; the tick at 5 s finds count at 1 and hides
            // the ad.
            count = 5;
            handler.postDelayed(runnable, 1*1000);
        }else{
            onShow(false, null);
        }
    }

    @Override
    protected void doHide() {
        super.onHide();
        logd(TTAG, "doHide");
        // A skip stops the countdown, so it cannot hide a later show early.
        handler.removeCallbacks(runnable);
        if (advanceContainer != null) {
            advanceContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up a child by its resource name in the host app's package.
     */
    private View findId(ViewGroup mDrawFeedAdView1, Context ctx, String top_bar) {
        return mDrawFeedAdView1.findViewById(ctx.getResources().getIdentifier(top_bar,"id",ctx.getPackageName()));
    }

    Handler handler = new Handler();

    /**
     * Seconds left on the skip label; only the runnable lowers it.
     */
    private int count = 5;

    // Counts down the skip button once per second and hides the ad when it runs out
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if(count <= 1){
                handler.removeCallbacks(runnable);
                hide();
            }else {
                count--;

                if (closeBtn != null) {
                    closeBtn.setText("跳过 " + count + "s");
                }
                // Each tick schedules the next, so the chain stops once a tick hides the ad or
                // doHide removes it.
                handler.postDelayed(runnable, 1 * 1000);
            }
        }
    };

    /**
     * Loads url with Glide, using defSrc as both placeholder and error image.
     */
    public void loadImage(Activity activity, String url, final ImageView imageView, int defSrc) {
        Glide.with(activity).load(url).error(defSrc).placeholder(defSrc).into(imageView);
    }

    /**
     * Replaces the previous splash layout with a fresh one, fills it from adItem and from the
     * app's own icon, name and version, then binds it to the SDK.
     */
    public void canvasView() {

        logd(TTAG, "canvasView");
        logd(TTAG, "---------adItem.getCreativeType:" + adItem.getCreativeType());

        Activity ctx = (Activity) MARSDK.getInstance().getContext();
        // Detaching the old layout keeps repeated shows from stacking layouts in the container.
        if (view != null && view.getParent() != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }
        LayoutInflater inflater = LayoutInflater.from(ctx);

        view = (ViewGroup) inflater.inflate(ctx.getResources().getIdentifier("activity_splash_native", "layout", ctx.getPackageName()), null);

        mNativeSplashAdView = (ViewGroup) findId(view, ctx, "mar_splash_layout");

        advanceContainer.addView(view);


        ImageView adImage = (ImageView) findId(view, ctx, "mar_splash_img");
        TextView clickBtn = (TextView) findId(view, ctx, "mar_splash_btn");
        TextView titleTex = (TextView) findId(view, ctx, "mar_splash_title");
        TextView descTex = (TextView) findId(view, ctx, "mar_splash_desc");
        ImageView logoimg = (ImageView) findId(view, ctx, "mar_splash_logo");
        // Kept in a field because the countdown updates its text after this method returns.
        closeBtn = (TextView) findId(view, ctx, "mar_splash_close");


        ImageView appicon = (ImageView) findId(view, ctx, "mar_splash_icon");

        TextView appname = (TextView) findId(view, ctx, "mar_splash_name");
        TextView appversion = (TextView) findId(view, ctx, "mar_splash_version");

        // The app identity block comes from the host app, not from the ad.
        appicon.setBackgroundResource(ctx.getResources().getIdentifier("mar_app_icon", "drawable", ctx.getPackageName()));
        appname.setText(GUtils.getAppName(ctx));
        appversion.setText(GUtils.getAppVersionName(ctx));

        if (clickBtn != null) {
            // The button's background must be an AnimationDrawable; starting it animates the
            // button.
            AnimationDrawable btnAnimation = (AnimationDrawable) clickBtn.getBackground();
            btnAnimation.start();
        }


        // The large image falls back to the first icon when the ad has no images; with neither,
        // adImage keeps what the layout gives it.
        if (adItem.getImgFiles() != null && adItem.getImgFiles().size() > 0) {
            Log.e("MARSDK-AD", "adItem.getImgFiles().get(0).getUrl():" + adItem.getImgFiles().get(0).getUrl());
            loadImage(ctx, adItem.getImgFiles().get(0).getUrl(), adImage, ResourceHelper.getIdentifier(ctx,"R.mipmap.ic_launcher"));
        } else if (adItem.getIconFiles() != null && adItem.getIconFiles().size() > 0) {
            loadImage(ctx, adItem.getIconFiles().get(0).getUrl(), adImage, ResourceHelper.getIdentifier(ctx,"R.mipmap.ic_launcher"));
        }

        if (adItem.getTitle() != null && titleTex != null) {
            titleTex.setText(adItem.getTitle());
        }
        if (adItem.getDesc() != null && descTex != null) {
            descTex.setText(adItem.getDesc());
        }
        if (adItem.getClickBnText() != null) {
            clickBtn.setText(adItem.getClickBnText());
        }
        if (adItem.getLogoFile() != null && adItem.getLogoFile().getUrl() != null) {
            // The logo uses its own default image.
            loadImage(ctx, adItem.getLogoFile().getUrl(), logoimg, ResourceHelper.getIdentifier(ctx,"R.mipmap.mar_paster_logo"));
        }

        // Only the layout root is registered with the SDK as clickable.
        List<View> clickViewList = new ArrayList();
        clickViewList.add(mNativeSplashAdView);

        // A tap on the ad also ends the splash at once.
        mNativeSplashAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("MARSDK-AD", "click nativeInters ad top");
                hide();
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("MARSDK-AD", " NativeIntersAd inter close");
                hide();
            }
        });

        // Binding comes last, once the layout is in advanceContainer and the listeners are set.
        adItem.bindToView(ctx, advanceContainer, clickViewList);
    }


}
