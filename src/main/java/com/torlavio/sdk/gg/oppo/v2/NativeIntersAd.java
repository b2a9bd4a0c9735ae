/*
 * Shows an interstitial built from one native ad item, either in a randomly chosen inflated layout
 * or, when the control switch is on and ad text was collected, in a NewNativePlaqueView. doLoad
 * fetches the item and copies its title, texts and first image, icon and logo URLs into adData.
 * doShow checks validity, calls canvasView to rebuild the view and bind listeners, then makes it
 * visible and reports the impression. Taps on the ad area report the click to both the inherited
 * handling and the SDK, then hide. The field view holds the current top-level view so the next
 * canvasView can detach it and doHide can hide it.
 */
package com.torlavio.sdk.gg.oppo.v2;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.bumptech.glide.Glide;
import com.heytap.msp.mobad.api.ad.NativeAd;
import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.gg.control.MggControl;
import com.torlavio.sdk.gg.oppo.OppoAdInst;
import com.torlavio.sdk.gg.widget.AdData;
import com.torlavio.sdk.gg.widget.NewNativePlaqueView;
import com.torlavio.sdk.gg.widget.OnCloseListener;
import com.torlavio.sdk.utils.ResourceHelper;

import java.util.List;
import java.util.Random;

//集成Native广告
public class NativeIntersAd extends OppoAdInst {
    /**
     * Current loader and the first item it returned; canvasView and doShow read adItem and so
     * expect a load to have succeeded.
     */
    private NativeAd mNativeIntersAd;
    private INativeAdData adItem;

    private static final String TTAG = "oppo -- NativeIntersAd";


    public NativeIntersAd(){
        recordShowTimeSpace = 500;
    }


    /**
     * Replaces any earlier loader, then reports the result through onLoad from the SDK callbacks.
     */
    @Override
    protected void doLoad(String adId) {
        super.doLoad(adId);
        logd(TTAG,"doLoad -- adId:"+adId);
        if(mNativeIntersAd!=null){
            mNativeIntersAd.destroyAd();
        }
        mNativeIntersAd = new NativeAd(MARSDK.getInstance().getContext(), adId, new INativeAdListener() {
            @Override
            public void onAdSuccess(List<INativeAdData> list) {
                logd(TTAG,"onAdSuccess. adNum:" + list.size());
                if (list != null && list.size() > 0) {
                    adItem = list.get(0);
                    // adData is rebuilt on each successful load; the plaque view in canvasView
                    // renders it, while the inflated layouts read adItem directly.
                    adData = new AdData();
                    adData.setTitle(adItem.getTitle());
                    adData.setDesc(adItem.getDesc());
                    adData.setButtonText(adItem.getClickBnText());
                    // Each URL is copied only when its list is non-empty and both the first entry
                    // and its URL are non-null, so absent media stay unset in adData.
                    if(adItem.getImgFiles()!=null && adItem.getImgFiles().size()>0  && adItem.getImgFiles().get(0)!=null && adItem.getImgFiles().get(0).getUrl()!=null){
                        adData.setImageUrl(adItem.getImgFiles().get(0).getUrl());
                    }
                    if(adItem.getIconFiles()!=null && adItem.getIconFiles().size()>0  && adItem.getIconFiles().get(0)!=null && adItem.getIconFiles().get(0).getUrl()!=null){
                        adData.setIconUrl(adItem.getIconFiles().get(0).getUrl());
                    }
                    if(adItem.getLogoFile()!=null && adItem.getLogoFile().getUrl()!=null){
                        adData.setLogoUrl(adItem.getLogoFile().getUrl());
                    }
                    onLoad(true,null);
                } else {
                    onLoad(false,null);
                }
            }

            @Override
            public void onAdFailed(NativeAdError errorInfo) {
                loge(TTAG,"onAdFailed. code:" + errorInfo.getCode() + " msg:" + errorInfo.getMsg());
                onLoad(false,null);
            }

            // Either SDK failure ends in onLoad(false), so callers see one failed load.
            @Override
            public void onAdError(NativeAdError errorInfo, INativeAdData ad) {
                loge(TTAG,"onAdError. code:" + errorInfo.getCode() + " msg:" + errorInfo.getMsg());
                onLoad(false,null);
            }
        });
        mNativeIntersAd.loadAd();
    }


    /**
     * Validity is read before canvasView, and the same condition decides the plaque's showAd call
     * and the visibility here; an invalid item still gets a view built, which stays hidden, and
     * the show is reported as failed.
     */
    @Override
    protected void doShow() {
        super.doShow();
        boolean isAdValid = adItem.isAdValid();
        logd(TTAG,"doShow -- adItem.isAdValid():"+isAdValid);
        canvasView();
        if(isAdValid){
            view.setVisibility(View.VISIBLE);
            onShow(true,null);
            if(mar_inters_click_img!=null){
                AnimationDrawable mar_inters_click_btnAnimation = (AnimationDrawable)mar_inters_click_img.getBackground();
                mar_inters_click_btnAnimation.start();
            }
            // The impression is recorded on the ad container, the same view the click handlers
            // report to the SDK.
            adItem.onAdShow(mNativeIntersAdView);
        }else{
            onShow(false,null);
        }
    }

    /**
     * Only hides view; it stays in the Activity until the next canvasView detaches it.
     */
    @Override
    protected void doHide() {
        super.onHide();
        logd(TTAG,"doHide");
        if(view!=null){
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up a view by resource name at run time; a name missing from the current layout yields
     * null, which is why the optional views below are null-checked.
     */
    private View findId(ViewGroup view, Context context, String idString){
        return view.findViewById(context.getResources().getIdentifier(idString, "id", context.getPackageName()));
    }


    //将布局添加到activity的最上面
    private ViewGroup view;
    /**
     * Container that receives clicks and the impression; on the plaque path it is the view from
     * getAdContentView().
     */
    private ViewGroup mNativeIntersAdView;
    private ImageView adImage;
    private ImageView adIcon;
    private View clickBtn;
    private TextView titleTex;
    private TextView descTex;
    private View closeBtn;
    private AdData adData;
    private AQuery aQuery;

    /**
     * Rebuilds the interstitial for each show, removing the previous top-level view from its
     * parent first so shows never stack. With the switch on and adData present the plaque view is
     * used and the method returns early; otherwise one of three layouts is inflated, added hidden
     * to the Activity and filled from adItem.
     */
    public void canvasView(){
        logd(TTAG,"canvasView");
        Activity activity = MARSDK.getInstance().getContext();
        if( aQuery == null ){
            aQuery = new AQuery(activity);
        }
        if (view != null && view.getParent() != null) {
            ((ViewGroup)view.getParent()).removeView(view);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LayoutInflater inflater = LayoutInflater.from(activity);
        boolean switchW = MggControl.getInstance().getNativeIntersRandomStyleSwitch();
        logd(TTAG,"canvasView switchW:"+switchW);
        if(switchW && adData!=null){
            NewNativePlaqueView iBaseView = new NewNativePlaqueView(activity,adData);
            // The listener clears view before hide(), so doHide finds nothing to hide for this
            // plaque.
            iBaseView.setOnCloseListener(new OnCloseListener() {
                @Override
                public void onClose() {
                    view = null;
                    hide();
                }
            });
            this.view = iBaseView;
            mNativeIntersAdView = (ViewGroup)iBaseView.getAdContentView();
            // A tap reports the click to both sides, closes the plaque and hides.
            mNativeIntersAdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NativeIntersAd.this.onClick();
                    adItem.onAdClick(mNativeIntersAdView);
                    iBaseView.closeAd(false);
                    hide();
                }
            });
            // An ad no longer valid is not put on screen; doShow reports the failed show.
            if (adItem.isAdValid()) {
                iBaseView.showAd();
            }
            return;
        }
        // Picks 0 to 2, and with the switch off the style is forced to 0. Example: switch on but
        // adData null and nextInt returns 2, so the red-stripe layout is inflated.
        int style = getRandomStyle(3);
        if(!switchW){
            style=0;
        }
        if(style==0){
            layoutName = "activity_more_native";
        }else if(style==1){
            layoutName = "activity_native_inters_yellow_edge";
        }else if(style==2){
            layoutName = "activity_native_inters_red_stripe";
        }
        logd(TTAG,"randomNativeIntersStyle:"+style+" switch:"+switchW);
        this.view = (ViewGroup) inflater.inflate(activity.getResources().getIdentifier(layoutName, "layout", activity.getPackageName()), null);
        // The layout goes over the Activity content and is hidden at once; doShow makes it visible
        // only for a valid item.
        activity.addContentView(this.view, params);
        // mar_inters_layout and mar_inters_close are used without null checks, so every layout
        // chosen above must define them.
        mNativeIntersAdView = (ViewGroup)findId(view,activity,"mar_inters_layout");
        view.setVisibility(View.GONE);
        adImage = (ImageView)findId(view,activity,"mar_inters_big_img");
        adIcon = (ImageView)findId(view,activity,"mar_inters_icon_img");
        clickBtn = findId(view,activity,"mar_inters_btn_bg");
        titleTex = (TextView)findId(view,activity,"mar_inters_title");
        descTex = (TextView)findId(view,activity,"mar_inters_desc");
        closeBtn = findId(view,activity,"mar_inters_close");

        // With no big images, the icon URL also fills adImage so that view is not left on its
        // placeholder.
        if (adItem.getIconFiles() != null && adItem.getIconFiles().size() > 0 && adIcon != null) {
            Log.e("MARSDK-AD","adItem.getIconFiles().get(0).getUrl():" + adItem.getIconFiles().get(0).getUrl());
            loadImage(activity, adItem.getIconFiles().get(0).getUrl(), adIcon, ResourceHelper.getIdentifier(activity, "R.mipmap.ic_launcher") );
            if((adItem.getImgFiles() == null ||adItem.getImgFiles().size() <= 0 ) && adImage!=null){
                loadImage(activity, adItem.getIconFiles().get(0).getUrl(), adImage, ResourceHelper.getIdentifier(activity, "R.mipmap.ic_launcher") );
            }
        }
        if (adItem.getImgFiles() != null && adItem.getImgFiles().size() > 0 && adImage!=null) {
            Log.e("MARSDK-AD","adItem.getImgFiles().get(0).getUrl():" + adItem.getImgFiles().get(0).getUrl());
            loadImage(activity, adItem.getImgFiles().get(0).getUrl(), adImage, ResourceHelper.getIdentifier(activity, "R.mipmap.ic_launcher") );
        }

        // Texts are set only when both the value and its TextView exist.
        if (
                adItem.getTitle() != null &&titleTex!=null) {
            titleTex.setText(adItem.getTitle());
        }
        if (adItem.getDesc() != null && descTex!=null) {
            descTex.setText(adItem.getDesc());
        }

        // The container and the optional button behave alike: inherited click, SDK click on the
        // tapped view, then hide.
        mNativeIntersAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("MARSDK-AD","click nativeInters ad top");
                NativeIntersAd.this.onClick();
                adItem.onAdClick(mNativeIntersAdView);
                hide();
            }
        });
        if(clickBtn!=null){
            clickBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("MARSDK-AD","click nativeInters ad bottom");
                    NativeIntersAd.this.onClick();
                    adItem.onAdClick(clickBtn);
                    hide();
                }
            });
        }


        // The close button hides without reporting a click.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("MARSDK-AD"," NativeIntersAd inter close");
                hide();
            }
        });

        // A long press on close is counted through onClick only, not the SDK's onAdClick, and
        // hides; returning false leaves the long press unconsumed.
        closeBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Log.d("MARSDK-AD", " NativeIntersAd inters onLongClick");
                NativeIntersAd.this.onClick();
                hide();
                return false;
            }
        });

    }



    /**
     * Uses a new Random per call and returns 0 to sum-1; sum must be positive or nextInt throws
     * IllegalArgumentException.
     */
    private int getRandomStyle(int sum){
        Random random = new Random();
        return random.nextInt(sum);
    }

    ImageView mar_inters_click_img;
    /**
     * Name of the layout resource inflated by the last canvasView call on the layout path.
     */
    private String layoutName;

    /**
     * Glide loads the URL asynchronously, with defaultImg as both placeholder and error image.
     */
    public void loadImage(Activity context, String url, ImageView imageView, int defaultImg) {
        Glide.with(context)
                .load(url)
                .error(defaultImg)
                .placeholder(defaultImg)
                .into(imageView);
    }

}
