/*
 * Displays a native ad as a banner overlay on the current Activity and keeps one pre-fetched spare
 * ad. doLoad either promotes the spare in adItemBak to adItem and reports success at once, or
 * starts a NativeAd request whose callbacks set adItem and report through onLoad. doShow inflates
 * the banner layout on its first call only, fills it from adItem, wires clicks to both the ad API
 * and the base class, and reports the impression. It then starts a background request for a spare
 * if none is held. show() can promote a waiting spare before delegating, and hide() only hides the
 * view, which later shows reuse.
 */
package com.torlavio.sdk.gg.oppo.v2;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.bumptech.glide.Glide;
import com.heytap.msp.mobad.api.ad.NativeAd;
import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.gg.AdEvent;
import com.torlavio.sdk.gg.oppo.OppoAdInst;
import com.torlavio.sdk.utils.ResourceHelper;

import java.util.List;

public class NativeBannerAd extends OppoAdInst {

    /**
     * Primary request object; doLoad builds a new one only when no spare is held.
     */
    private NativeAd mNativeBannerAd;
    /**
     * Spare request object. Its callbacks never call onLoad, so a failed spare is only logged and
     * the base class sees no load event.
     */
    private NativeAd mNativeBannerAdObjBak;

    private View view;
    protected AQuery mAQuery;
    private ViewGroup mBannerAdView;
    /**
     * Becomes true after the first doShow has inflated the layout and attached it to the content
     * view, so later shows reuse view and mBannerAdView instead of adding another copy.
     */
    private boolean isParse = false;
    /**
     * adItem is the ad being rendered; adItemBak is the spare, which doLoad or show consume and
     * then clear.
     */
    private INativeAdData adItem;
    private INativeAdData adItemBak;

    public NativeBannerAd(){
        recordShowTimeSpace = 1000;
    }

    @Override
    protected void doInit(){
        super.doInit();
    }

    @Override
    protected void doLoad(String adId) {
        super.doLoad(adId);
        // Spare path, with no network request. For example, if a previous show fetched a spare,
        // the next load completes synchronously with onLoad(true) and the spare slot is emptied so
        // doShow fetches a new one.
        if(adItemBak != null){
            adItem = adItemBak;
            adItemBak = null;
            onLoad(true, null);
            return;
        }

        // Both error callbacks report a failed load; only the success callback can set adItem.
        mNativeBannerAd = new NativeAd(MARSDK.getInstance().getContext(), adId, new INativeAdListener() {
            @Override
            public void onAdError(NativeAdError error, INativeAdData adData) {
                Log.e("MARSDK-AD", "NativeBannerAd onAdError. code:" + error.getCode() + " msg:" + error.getMsg());
                onLoad(false, null);
            }

            @Override
            public void onAdFailed(NativeAdError error) {
                Log.e("MARSDK-AD", "NativeBannerAd onAdFailed. code:" + error.getCode() + " msg:" + error.getMsg());
                onLoad(false, null);
            }

            @Override
            public void onAdSuccess(List<INativeAdData> nativeResponses) {
                Log.d("MARSDK-AD", "NativeBannerAd onAdSuccess. adNum:" + nativeResponses.size());

                // Only the first ad of the list is used, and an empty list counts as a failed
                // load.
                if (nativeResponses != null && nativeResponses.size() > 0) {
                    adItem = nativeResponses.get(0);
                    onLoad(true, null);
                } else {
                    onLoad(false, null);
                }
            }
        });
        mNativeBannerAd.loadAd();
    }

    protected void doLoadBak(){
        MARSDK.getInstance().getContext();

        // The spare is requested under the id from genNextAdId rather than the adId passed to
        // doLoad.
        mNativeBannerAdObjBak = new NativeAd(MARSDK.getInstance().getContext(), genNextAdId(), new INativeAdListener() {
            @Override
            public void onAdError(NativeAdError error, INativeAdData adData) {
                Log.e("MARSDK-AD", "mNativeBannerAdObjBak onAdError. code:" + error.getCode() + " msg:" + error.getMsg());
            }

            @Override
            public void onAdFailed(NativeAdError error) {
                Log.e("MARSDK-AD", "mNativeBannerAdObjBak onAdFailed. code:" + error.getCode() + " msg:" + error.getMsg());
            }

            @Override
            public void onAdSuccess(List<INativeAdData> nativeResponses) {
                Log.d("MARSDK-AD", "mNativeBannerAdObjBak onAdSuccess. adNum:" + nativeResponses.size());

                if (nativeResponses != null && nativeResponses.size() > 0) {
                    // A later success replaces any spare already held.
                    adItemBak = nativeResponses.get(0);
                }
            }
        });
        mNativeBannerAdObjBak.loadAd();
    }

    @Override
    protected void doShow() {
        super.doShow();

        Activity context = MARSDK.getInstance().getContext();
        if(!isParse){
            LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            LayoutInflater inflater = LayoutInflater.from(context);
            // Layout and ids are resolved by name at runtime, so the host app must ship a layout
            // named activity_native_banner and the mar_banner_* ids.
            view = inflater.inflate(context.getResources().getIdentifier("activity_native_banner", "layout", context.getPackageName()), null);
            context.addContentView(view, params);
            mBannerAdView = view.findViewById(context.getResources().getIdentifier("mar_banner_layout", "id", context.getPackageName()));

            mAQuery = new AQuery(context);
            // Searched in the whole Activity, not only the banner view; when present, its
            // background must be an AnimationDrawable for the cast and start to work.
            ImageView mar_banner_streamer =  context.findViewById(context.getResources().getIdentifier("mar_banner_streamer", "id", context.getPackageName()));
            if(mar_banner_streamer != null){
                AnimationDrawable streamerAnimation = (AnimationDrawable) mar_banner_streamer.getBackground();
                streamerAnimation.start();
            }
        }
        isParse = true;

        // When adItem is missing or invalid, nothing is refilled, yet onShow(true) is still
        // reported below and the view still becomes visible with whatever it held before.
        if(adItem != null && adItem.isAdValid() && view != null){
            //图标
            if(adItem.getIconFiles() != null && adItem.getIconFiles().size() > 0){
                // The icon and the big image both target mar_banner_img, and the big image request
                // is issued second; the launcher icon serves as placeholder and error image.
                loadImage(context,adItem.getIconFiles().get(0).getUrl(),mBannerAdView.findViewById(context.getResources().getIdentifier("mar_banner_img", "id", context.getPackageName())),ResourceHelper.getIdentifier(context,"R.mipmap.ic_launcher"));
            }
            //大图
            if(adItem.getImgFiles() != null && adItem.getImgFiles().size() > 0){
                loadImage(context,adItem.getImgFiles().get(0).getUrl(),mBannerAdView.findViewById(context.getResources().getIdentifier("mar_banner_img", "id", context.getPackageName())),ResourceHelper.getIdentifier(context,"R.mipmap.ic_launcher"));
            }
            //标题
            if(adItem.getTitle() != null){
                // This AQuery was built on the Activity, so id lookups search the whole Activity
                // rather than only mBannerAdView.
                mAQuery.id(context.getResources().getIdentifier("mar_banner_title", "id", context.getPackageName())).text(adItem.getTitle());
            }
            //描述
            if(adItem.getDesc() != null){
                mAQuery.id(context.getResources().getIdentifier("mar_banner_desc", "id", context.getPackageName())).text(adItem.getDesc());
            }
            //ADLOGO
            if(adItem.getLogoFile() != null){
                loadImage(context,adItem.getLogoFile().getUrl(),mBannerAdView.findViewById(context.getResources().getIdentifier("mar_banner_logo", "id", context.getPackageName())),ResourceHelper.getIdentifier(context,"R.mipmap.mar_banner_logo"));
            }

            // The banner and its button both forward the click to the ad API with mBannerAdView
            // and then notify the base class. The listeners read the adItem field when clicked, so
            // they act on the current ad after a later swap.
            mBannerAdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("MARSDK", "NativeBannerAd  onClick mBannerAdView");
                    adItem.onAdClick(mBannerAdView);
                    NativeBannerAd.this.onClick();
                }
            });
            mAQuery.id(context.getResources().getIdentifier("mar_banner_btn", "id", context.getPackageName())).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("MARSDK", "NativeBannerAd onClick install_btn");
                    adItem.onAdClick(mBannerAdView);
                    NativeBannerAd.this.onClick();
                }
            });
            mAQuery.id(context.getResources().getIdentifier("mar_banner_close", "id", context.getPackageName())).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("MARSDK", "NativeBannerAd  onClick native_close");
                    // Close only hides; the ad objects and the attached view are kept.
                    hide();
                }
            });

            // The impression is reported after the listeners are set, and only inside the validity
            // check.
            adItem.onAdShow(mBannerAdView);
        }

        onShow(true, null);

        view.setVisibility(View.VISIBLE);

        // Checks only for a held spare, not for a spare request already in flight, so repeated
        // shows before it returns can start more requests.
        if(adItemBak == null){
            doLoadBak();
        }
    }

    @Override
    public void show() {
        // If the last load did not succeed but a spare has arrived, the spare is promoted and the
        // state is forced to LOADED so the base show proceeds. For example, after a failed load, a
        // spare fetched during the previous show is displayed.
        if(loadState != AdEvent.LoadState.LOADED && adItemBak != null){
            loadState = AdEvent.LoadState.LOADED;
            adItem = adItemBak;
            adItemBak = null;
        }
        super.show();
    }

    @Override
    public void hide(){
        onHide();

        if(view != null){
            // The view stays attached and only becomes GONE, so the next doShow makes it visible
            // without inflating it again.
            view.setVisibility(View.GONE);
        }
    }

    public void loadImage(Activity act, String urlPath, ImageView imageAD, int id){
        // Glide is bound to the Activity's lifecycle, and resource id serves as both the
        // placeholder and the error image.
        Glide.with(act).load(urlPath).error(id).placeholder(id).into(imageAD);
    }
}
