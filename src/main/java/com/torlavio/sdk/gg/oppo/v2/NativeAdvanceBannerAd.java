/*
 * Native banner that keeps two ads: adItem, the one to show, and adItemBak, a backup fetched after
 * each show. doInit adds a hidden NativeAdvanceContainer to the current activity. doLoad promotes
 * the backup if one is held, or else requests a new ad. doShow checks validity, fills the banner
 * layout through canvasView, binds it to the SDK and reveals the container, then starts loading a
 * backup if none is held. show() also promotes a held backup when the load state is not LOADED, so
 * a banner can appear before a pending load finishes.
 */
package com.torlavio.sdk.gg.oppo.v2;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.bumptech.glide.Glide;
import com.heytap.msp.mobad.api.ad.NativeAdvanceAd;
import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.gg.AdEvent;
import com.torlavio.sdk.gg.oppo.OppoAdInst;
import com.torlavio.sdk.utils.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

public class NativeAdvanceBannerAd extends OppoAdInst {

    private NativeAdvanceAd mNativeBannerAd;
    /**
     * A separate request object for the backup, so loading it does not replace mNativeBannerAd.
     */
    private NativeAdvanceAd mNativeBannerAdObjBak;

    /**
     * The ad bound on the next show, filled from a load or promoted from adItemBak.
     */
    private INativeAdvanceData adItem;
    /**
     * Prefetched ad for a later show; doLoad or show() moves it into adItem and sets it to null,
     * so each backup is used once.
     */
    private INativeAdvanceData adItemBak;
    private ViewGroup mBannerAdView;
    private NativeAdvanceContainer advanceContainer;
    protected AQuery mAQuery;
    private View view;

    public NativeAdvanceBannerAd(){
        this.recordShowTimeSpace = 1000;
    }

    /**
     * Set after the first canvasView, so the layout is inflated and added to the container only
     * once.
     */
    private boolean isParse = false;


    @Override
    protected void doInit(){
        super.doInit();

        Activity currentActivity = MARSDK.getInstance().getContext();
        this.advanceContainer = new NativeAdvanceContainer(currentActivity);

        // Width fills the activity, and height follows the banner layout.
        currentActivity.addContentView(advanceContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        advanceContainer.setVisibility(View.GONE);
    }

    @Override
    protected void doLoad(String adId) {
        // A held backup completes the load synchronously, without a new request.
        if(this.adItemBak != null){
            this.adItem = this.adItemBak;
            this.adItemBak = null;
            onLoad(true, null);
        }
        else{
            mNativeBannerAd = new NativeAdvanceAd(MARSDK.getInstance().getContext(), adId, new INativeAdvanceLoadListener() {
                @Override
                public void onAdFailed(int code, String msg) {
                    Log.e("MARSDK-AD", "NativeAdvanceBannerAd onAdFailed. code:" + code + " msg:" + msg);
                    onLoad(false, null);
                }

                @Override
                public void onAdSuccess(List<INativeAdvanceData> list) {
                    Log.d("MARSDK-AD", "NativeAdvanceBannerAd onAdSuccess. adNum:" + list.size());
                    if(list.size() > 0){
                        adItem = list.get(0);
                        // Only this path also stores the ad in the inherited advanceData field;
                        // the backup paths set adItem alone.
                        advanceData = adItem;
                        onLoad(true, null);
                    }
                    else{
                        onLoad(false, null);
                    }
                }
            });
            this.mNativeBannerAd.loadAd();
        }
    }

    protected void doLoadBak(){
        // The backup is requested with genNextAdId() rather than the id passed to doLoad.
        mNativeBannerAdObjBak = new NativeAdvanceAd(MARSDK.getInstance().getContext(), genNextAdId(), new INativeAdvanceLoadListener() {
            @Override
            public void onAdFailed(int code, String msg) {
                Log.e("MARSDK-AD", "NativeAdvanceBannerAd onAdFailed. code:" + code + " msg:" + msg);
                // A failed backup request is reported through onLoad(false), the same as a failed
                // primary load.
                onLoad(false, null);
            }

            @Override
            public void onAdSuccess(List<INativeAdvanceData> list) {
                Log.d("MARSDK-AD", "mNativeAdvanceBannerAdObjBak onAdSuccess. adNum:" + list.size());

                // A successful backup does not call onLoad; it is only held until doLoad or show()
                // promotes it.
                if(list.size() > 0){
                    adItemBak = list.get(0);
                }
            }
        });
        mNativeBannerAdObjBak.loadAd();
    }

    @Override
    protected void doShow(){
        super.doShow();
        // An ad no longer valid is neither bound nor shown; the show is reported failed.
        if (!adItem.isAdValid()) {
            onShow(false, null);
            return;
        }

        canvasView();
        onShow(true, null);
        advanceContainer.setVisibility(View.VISIBLE);

        // A backup is requested only after an ad has been shown, and the single field holds at
        // most one.
        if(adItemBak == null){
            doLoadBak();
        }
    }

    @Override
    public void show(){
        // Example: a load is still pending, so the state is not LOADED, but a backup exists. The
        // backup becomes adItem and the state is set to LOADED before super.show() runs.
        if(this.loadState != AdEvent.LoadState.LOADED && adItemBak != null){
            this.loadState = AdEvent.LoadState.LOADED;
            adItem = adItemBak;
            adItemBak = null;
        }
        super.show();
    }

    @Override
    public void hide(){
        // Overrides hide() without calling super: it reports the hide and hides the container
        // directly, leaving the bound views in place for the next show.
        this.onHide();
        if(this.advanceContainer != null)
            advanceContainer.setVisibility(View.GONE);
    }

    private void canvasView(){
        Activity currAct = MARSDK.getInstance().getContext();
        if(!isParse){
            LayoutInflater inflater = LayoutInflater.from(currAct);
            view = inflater.inflate(currAct.getResources().getIdentifier("activity_native_banner", "layout", currAct.getPackageName()), null);
            advanceContainer.addView(view);

            mBannerAdView = view.findViewById(currAct.getResources().getIdentifier("mar_banner_layout", "id", currAct.getPackageName()));
            mAQuery = new AQuery(currAct);
            // This is searched on the whole activity; it is found because the inflated view was
            // just added to a container attached to the activity. The background must be an
            // AnimationDrawable, or the cast throws.
            ImageView streamerImg = currAct.findViewById(currAct.getResources().getIdentifier("mar_banner_streamer", "id", currAct.getPackageName()));
            if (streamerImg != null) {
                AnimationDrawable animation = (AnimationDrawable) streamerImg.getBackground();
                animation.start();
            }
        }

        isParse = true;

        // Stays empty when the guard below fails; bindToView then receives no click views.
        List<View> clickViewList = new ArrayList<>();
        // Content and click handlers are filled only for a valid ad, the only kind doShow binds.
        if(this.adItem != null && adItem.isAdValid() && this.view != null) {
            if(adItem.getIconFiles() != null && adItem.getIconFiles().size() > 0){
                loadImage(currAct, adItem.getIconFiles().get(0).getUrl(), mBannerAdView.findViewById(currAct.getResources().getIdentifier("mar_banner_img", "id", currAct.getPackageName())), ResourceHelper.getIdentifier(currAct, "R.mipmap.ic_launcher"));
            }
            // The icon and the main image both target mar_banner_img; when an ad has both, the
            // main image is requested last, and that is what Glide leaves in the view.
            if(adItem.getImgFiles() != null && adItem.getImgFiles().size() > 0){
                loadImage(currAct, adItem.getImgFiles().get(0).getUrl(), mBannerAdView.findViewById(currAct.getResources().getIdentifier("mar_banner_img", "id", currAct.getPackageName())), ResourceHelper.getIdentifier(currAct, "R.mipmap.ic_launcher"));
            }

            if(adItem.getTitle() != null)
                mAQuery.id(currAct.getResources().getIdentifier("mar_banner_title", "id", currAct.getPackageName())).text(adItem.getTitle());
            if(adItem.getDesc() != null)
                mAQuery.id(currAct.getResources().getIdentifier("mar_banner_desc", "id", currAct.getPackageName())).text(adItem.getDesc());

            if(adItem.getLogoFile() != null)
                loadImage(currAct, adItem.getLogoFile().getUrl(), mBannerAdView.findViewById(currAct.getResources().getIdentifier("mar_banner_logo", "id", currAct.getPackageName())), ResourceHelper.getIdentifier(currAct, "R.mipmap.mar_banner_logo"));
            // The banner and the button report clicks through these local listeners, and the SDK
            // interact listener set below also calls onClick.
            mBannerAdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NativeAdvanceBannerAd.this.onClick();
                    Log.d("MARSDK", "NativeAdvanceBannerAd  onClick mBannerAdView");
                }
            });
            clickViewList.add(mBannerAdView);
            clickViewList.add(view.findViewById(currAct.getResources().getIdentifier("mar_banner_btn", "id", currAct.getPackageName())));
            mAQuery.id(currAct.getResources().getIdentifier("mar_banner_btn", "id", currAct.getPackageName())).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NativeAdvanceBannerAd.this.onClick();
                    Log.d("MARSDK", "NativeAdvanceBannerAd onClick install_btn");
                }
            });

            mAQuery.id(currAct.getResources().getIdentifier("mar_banner_close", "id", currAct.getPackageName())).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("MARSDK", "NativeAdvanceBannerAd  onClick native_close");
                    // The close button hides the banner without reporting a click.
                    hide();
                }
            });
        }

        // Set on every show.
        adItem.setInteractListener(new INativeAdvanceInteractListener(){

            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onShow() {

            }

            @Override
            public void onClick() {
                NativeAdvanceBannerAd.this.onClick();
            }
        });
        // Registers the ad with the SDK on the container, with the banner root and the button as
        // its click views.
        adItem.bindToView(currAct, this.advanceContainer, clickViewList);
    }


    public void loadImage(final Activity act, String url, ImageView img, int errResId) {
        // The fallback resource serves both as the placeholder while loading and as the image
        // shown on error.
        Glide.with(act).load(url).error(errResId).placeholder(errResId).into(img);
    }

}
