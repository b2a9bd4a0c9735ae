/*
 * Shows a native big-picture ad inside a full-width container that is attached to the Activity at
 * init, using the same spare-ad scheme as the banner. doInit adds a hidden FrameLayout root;
 * doLoad destroys the previous request, then promotes a held spare or requests a new ad. Each
 * doShow calls canvasView to inflate a fresh layout, chosen by a stored native_big_type string,
 * and fills it from adItem. doShow then swaps that layout into root, or reports a failed show when
 * the ad is missing or invalid. canvasView fetches a spare after a successful render, show()
 * promotes a spare when the last load did not succeed, and doHide hides root.
 */
package com.torlavio.sdk.gg.oppo.v2;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.heytap.msp.mobad.api.ad.NativeAd;
import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.gg.AdEvent;
import com.torlavio.sdk.gg.oppo.OppoAdInst;
import com.torlavio.sdk.utils.ResourceHelper;
import com.torlavio.sdk.utils.StoreUtils;

import java.util.List;

public class NativeBigAd extends OppoAdInst {
    private static final String TTAG = "oppo -- NativeBigAd";
    /**
     * Primary request object; it is destroyed at the start of every doLoad.
     */
    private NativeAd mNativeBigAd;
    /**
     * Spare request object, whose callbacks only fill adItemBak or log errors.
     */
    private NativeAd mNativeBigAdBak;

    /**
     * View references from the most recent canvasView call; they are replaced on every show.
     */
    private ViewGroup adLayout;
    private ImageView adImage;
    private ImageView adLogo;
    private ViewGroup adContainer;
    private TextView titleTex;
    private TextView descTex;
    private View closeBtn;
    private View clickBtn;

    private INativeAdData adItem;
    private INativeAdData adItemBak;

    private String layoutName;
    /**
     * Created once in doInit, so doInit must run before doShow; it holds at most one inflated
     * layout at a time.
     */
    private ViewGroup root;

    private String nativeBigType = "";

    public NativeBigAd() {
        recordShowTimeSpace = 1000;
    }

    @Override
    protected void doInit() {
        super.doInit();
        logd(TTAG,"doInit");
        Activity context = MARSDK.getInstance().getContext();
        root = new FrameLayout(context);
        // Spans the full width with content height and stays hidden until doShow.
        context.addContentView(root,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setVisibility(View.GONE);
    }

    /**
     * Resolves the id by name in the app's resources and searches only inside the given root.
     */
    private View findId(ViewGroup root, Context context, String name){
        return root.findViewById(context.getResources().getIdentifier(name, "id", context.getPackageName()));
    }

    @Override
    protected void doLoad(String adId) {
        super.doLoad(adId);
        logd(TTAG,"doLoad -- adId:" + adId + " -- adItemBak:" + adItemBak);

        // The previous primary request is destroyed even when a spare is about to be used instead.
        if(mNativeBigAd != null){
            mNativeBigAd.destroyAd();
        }

        // Spare path: success is reported synchronously with no request, and the spare slot is
        // cleared.
        if(adItemBak != null){
            adItem = adItemBak;
            adItemBak = null;
            onLoad(true, null);
            return;
        }

        mNativeBigAd = new NativeAd(MARSDK.getInstance().getContext(), adId, new INativeAdListener() {
            @Override
            public void onAdSuccess(List<INativeAdData> nativeResponses) {
                logd(TTAG, "onAdSuccess. adNum:" + nativeResponses.size());
                // Only the first ad is used, and an empty list counts as a failed load.
                if (nativeResponses != null && nativeResponses.size() > 0) {
                    adItem = nativeResponses.get(0);
                    onLoad(true,null);
                } else {
                    onLoad(false, null);
                }
            }

            @Override
            public void onAdFailed(NativeAdError error) {
                loge(TTAG,"onAdFailed. code:" + error.getCode() + " msg:" + error.getMsg());
                onLoad(false, null);
            }

            @Override
            public void onAdError(NativeAdError error, INativeAdData adData) {
                loge(TTAG,"onAdError. code:" + error.getCode() + " msg:" + error.getMsg());
                onLoad(false, null);
            }
        });
        mNativeBigAd.loadAd();
    }

    public boolean canvasView(Activity context) {
        nativeBigType = StoreUtils.getString(MARSDK.getInstance().getContext(),"native_big_type");
        logd(TTAG,"canvasView nativeBigType:" + nativeBigType);
        // Maps the stored type to a layout: "" or bigPicNormal gives activity_big_native,
        // bigPicDownload gives activity_big_native2, bigPicContinue gives activity_big_native3,
        // and any other value falls back to activity_big_native.
        if(nativeBigType.equals("") || nativeBigType.equals("bigPicNormal")){
            layoutName = "activity_big_native";
        }else if(nativeBigType.equals("bigPicDownload")){
            layoutName = "activity_big_native2";
        }else if(nativeBigType.equals("bigPicContinue")){
            layoutName = "activity_big_native3";
        }else {
            layoutName = "activity_big_native";
        }

        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated without a parent on every call; doShow attaches it to root after removing the
        // previous layout.
        adLayout = (ViewGroup) inflater.inflate(context.getResources().getIdentifier(layoutName, "layout", context.getPackageName()), null);
        adContainer = (ViewGroup) findId(adLayout,context,"mar_paster_layout");
        closeBtn = findId(adLayout,context,"mar_paster_close");
        adImage =  (ImageView)findId(adLayout,context,"mar_paster_img");
        adLogo = (ImageView) findId(adLayout,context,"mar_paster_logo");
        titleTex = (TextView) findId(adLayout,context,"mar_paster_title");
        descTex = (TextView) findId(adLayout,context,"mar_paster_desc");
        clickBtn = findId(adLayout,context,"mar_paster_click_btn");

        //给关闭按钮添加点击事件
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        ImageView mar_paster_streamer =  (ImageView)findId(adLayout,context,"mar_paster_streamer");
        // The streamer view is optional, but when present its background must be an
        // AnimationDrawable.
        if(mar_paster_streamer != null){
            AnimationDrawable streamerAnimation = (AnimationDrawable) mar_paster_streamer.getBackground();
            streamerAnimation.start();
        }

        // Title and description are only set when the layout has those views and the ad supplies
        // text.
        if (descTex != null && adItem.getDesc() != null) {
            descTex.setText(adItem.getDesc());
        }
        if (titleTex != null && adItem.getTitle() != null) {
            titleTex.setText(adItem.getTitle());
        }

        Log.e("MARSDK-AD", "NativeBig adItem.isAdValid():" + adItem.isAdValid());
        // A missing or invalid ad returns false, so doShow reports a failed show and leaves root
        // unchanged.
        if (adItem != null && adItem.isAdValid()) {
            // Here the base class is notified before the click is forwarded to the ad API with
            // adContainer.
            adContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NativeBigAd.this.onClick();
                    adItem.onAdClick(adContainer);
                }
            });
            // An exception from image loading, the impression or the spare request is logged, and
            // the method still returns true, so the partly filled layout is shown.
            try {
                //图标
                if (adItem.getIconFiles() != null && adItem.getIconFiles().size() > 0) {
                    loadImage(context, adItem.getIconFiles().get(0).getUrl(), adImage, ResourceHelper.getIdentifier(context,"R.mipmap.ic_launcher"));
                }
                //大图
                if (adItem.getImgFiles() != null && adItem.getImgFiles().size() > 0) {
                    // Like the icon, the big image goes into adImage and is requested second.
                    loadImage(context, adItem.getImgFiles().get(0).getUrl(), adImage, ResourceHelper.getIdentifier(context,"R.mipmap.ic_launcher"));
                }
                //ADLOGO
                if (adItem.getLogoFile() != null) {
                    loadImage(context, adItem.getLogoFile().getUrl(), adLogo, ResourceHelper.getIdentifier(context,"R.mipmap.mar_paster_logo"));
                }

                adItem.onAdShow(adContainer);

                // The spare is fetched only after a valid ad has rendered, and only if none is
                // held.
                if(adItemBak == null){
                    doLoadBak();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("MARSDK-AD", "canvasView error:" + e.getMessage());
            }
        } else {
            return false;
        }
        return true;
    }

    protected void doLoadBak(){
        logd(TTAG,"doLoadBak");

        // The spare uses the id from genNextAdId, and its failures are only logged.
        mNativeBigAdBak = new NativeAd(MARSDK.getInstance().getContext(), genNextAdId(), new INativeAdListener() {
            @Override
            public void onAdSuccess(List<INativeAdData> nativeResponses) {
                logd(TTAG,"doLoadBak -- onAdSuccess. adNum:" + nativeResponses.size());
                if (nativeResponses != null && nativeResponses.size() > 0) {
                    INativeAdData mINativeAdData = nativeResponses.get(0);
                    adItemBak = mINativeAdData;
                }
            }

            @Override
            public void onAdFailed(NativeAdError error) {
                loge(TTAG,"doLoadBak -- onAdFailed. code:" + error.getCode() + " msg:" + error.getMsg());
            }

            @Override
            public void onAdError(NativeAdError error, INativeAdData adData) {
                loge(TTAG,"doLoadBak -- onAdError. code:" + error.getCode() + " msg:" + error.getMsg());
            }
        });
        mNativeBigAdBak.loadAd();
    }

    @Override
    public void show() {
        logd(TTAG,"show loadState:" + loadState + " -- adItemBak:" + adItemBak);
        // Promotes a waiting spare when the last load did not succeed, forcing LOADED so the base
        // show goes ahead with it.
        if(loadState != AdEvent.LoadState.LOADED && adItemBak != null){
            loadState = AdEvent.LoadState.LOADED;
            adItem = adItemBak;
            adItemBak = null;
        }
        super.show();
    }

    @Override
    protected void doShow() {
        super.doShow();
        logd(TTAG,"doShow");

        Activity context = MARSDK.getInstance().getContext();
        if(!canvasView(context)){
            onShow(false,null);
            return;
        }

        // The previous layout is removed first so root never holds two ad layouts.
        root.removeAllViews();
        root.addView(adLayout);
        root.setVisibility(View.VISIBLE);

        onShow(true, null);
    }

    @Override
    public void doHide(){
        logd(TTAG,"doHide");
        // Root stays attached and is only hidden; the next doShow replaces its content.
        onHide();

        if(root != null){
            root.setVisibility(View.GONE);
        }
    }

    public void loadImage(Activity act, String urlPath, ImageView imageAD, int id) {
        // Glide is tied to the Activity's lifecycle, and id serves as both the placeholder and the
        // error image.
        Glide.with(act).load(urlPath).error(id).placeholder(id).into(imageAD);
    }
}
