/*
 * Shows a single floating icon ad from the native ad SDK inside a FrameLayout laid over the
 * current Activity, positioned by screen-ratio margins. doLoad fetches one INativeAdData into
 * adItem, or promotes a preloaded spare. doShow calls canvasView to inflate the icon layout, bind
 * images and report the impression, then places the result in root. After each impression
 * canvasView starts doLoadBak so a second ad can wait in adItemBak, and show() swaps it in when
 * the regular load has not finished. doInit must run before doShow, because root is created there.
 */
package com.torlavio.sdk.gg.oppo.v2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.util.List;

//ICON广告
public class NativeIconAd extends OppoAdInst {
    /**
     * Current SDK loader and the item that canvasView renders; doLoad destroys the previous loader
     * before making the next one.
     */
    private NativeAd mNativeIconAd;
    private INativeAdData adItem;
    private ViewGroup root;

    /**
     * Loader and item for a preloaded spare ad; adItemBak is non-null only between a successful
     * doLoadBak and its promotion in doLoad or show().
     */
    private NativeAd mNativeIconAdBak;
    private INativeAdData adItemBak;

    private View adLayout;
    private ViewGroup adContainer;
    private ImageView adImage;
    private ImageView adLogo;
    private View clickBtn;
    private View closeBtn;
    private TextView titleTex;
    private TextView descTex;

    private static final String TTAG = "oppo -- NativeIconAd";

    public NativeIconAd(){
        recordShowTimeSpace = 1000L;
    }

    /**
     * Creates root, attaches it to the Activity content above the existing views with full width
     * and wrapped height, and keeps it hidden until doShow fills it; later shows only swap root's
     * child, so the container is added once.
     */
    @Override
    protected void doInit() {
        super.doInit();
        logd(TTAG,"doInit");
        Activity activity = MARSDK.getInstance().getContext();
        root = new FrameLayout(activity);
        activity.addContentView(root,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setVisibility(View.GONE);
    }


    /**
     * Resolves a view by its resource name at run time, so the layouts can come from the host app;
     * a name the layout lacks gives no match and a null view.
     */
    private View findId(View view, Context context, String idString){
        return view.findViewById(context.getResources().getIdentifier(idString, "id", context.getPackageName()));
    }


    /**
     * Reports the outcome through onLoad, either right away from the spare item or later from the
     * SDK callbacks.
     */
    @Override
    protected void doLoad(String adId) {
        super.doLoad(adId);
        logd(TTAG,"doLoad -- adId:"+adId+" -- adItemBak:"+adItemBak);
        if(mNativeIconAd!=null){
            mNativeIconAd.destroyAd();
        }
        // Promoting the spare skips the network: onLoad(true) fires synchronously and no new
        // loader is built.
        if(adItemBak!=null){
            adItem = adItemBak;
            adItemBak = null;
            onLoad(true,null);
            return;
        }
        mNativeIconAd = new NativeAd(MARSDK.getInstance().getContext(), adId, new INativeAdListener() {
            @Override
            public void onAdSuccess(List<INativeAdData> list) {
                logd(TTAG,"onAdSuccess. adNum:" + list.size());
                // Only the first returned item is kept; an empty list counts as a failed load.
                if (list != null && list.size() > 0) {
                    adItem = list.get(0);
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

            // Both SDK failure callbacks end in onLoad(false), so the caller sees one failed load
            // whatever the error kind.
            @Override
            public void onAdError(NativeAdError errorInfo, INativeAdData ad) {
                loge(TTAG,"onAdError. code:" + errorInfo.getCode() + " msg:" + errorInfo.getMsg());
                onLoad(false,null);
            }
        });
        mNativeIconAd.loadAd();
    }


    /**
     * Inflates a fresh copy of the icon layout on each call and wires it to adItem; returns false
     * when there is no valid item, which doShow turns into a failed show. The view fields refer to
     * the latest inflation only.
     */
    public boolean canvasView(Activity activity){
        logd(TTAG,"canvasView");
        LayoutInflater inflater = LayoutInflater.from(activity);
        adLayout = (ViewGroup) inflater.inflate(activity.getResources().getIdentifier("activity_icon_native", "layout", activity.getPackageName()), null);
        adContainer = (ViewGroup) findId(adLayout,activity,"mar_paster_layout");
        closeBtn = findId(adLayout,activity,"mar_paster_close");
        adImage = (ImageView)findId(adLayout,activity,"mar_paster_img");
        adLogo = (ImageView)findId(adLayout,activity,"mar_paster_logo");
        // The close button only hides; it reports no click.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
        //动画流光效果
        ImageView mar_paster_streamer = (ImageView)findId(adLayout,activity,"mar_native_icon_streamer");
        if(mar_paster_streamer!=null){
            // The cast expects the streamer view's background to be an AnimationDrawable; the
            // animation starts before the validity check, so it runs even when this show then
            // fails.
            AnimationDrawable streamerAnimation = (AnimationDrawable)mar_paster_streamer.getBackground();
            streamerAnimation.start();
        }
        logd(TTAG,"canvasView adItem.isAdValid():"+(adItem!=null&&adItem.isAdValid()));
        if(adItem==null||!adItem.isAdValid()){
            return false;
        }
        // A tap on the container is reported both to the inherited click handling and to the SDK,
        // against the same view the impression is recorded on.
        adContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NativeIconAd.this.onClick();
                adItem.onAdClick(adContainer);
            }
        });
        //填充数据
        try {
            // Both the icon and the big image target adImage; Glide drops the earlier request on a
            // view when a new one starts, so when both lists are non-empty the big image is what
            // appears. Each falls back to the launcher icon.
            if(adItem.getIconFiles()!=null&&adItem.getIconFiles().size()>0){
                loadImage(activity, adItem.getIconFiles().get(0).getUrl(), adImage, ResourceHelper.getIdentifier(activity, "R.mipmap.ic_launcher") );
            }
            if(adItem.getImgFiles()!=null&&adItem.getImgFiles().size()>0){
                loadImage(activity, adItem.getImgFiles().get(0).getUrl(), adImage, ResourceHelper.getIdentifier(activity, "R.mipmap.ic_launcher") );
            }
            if(adItem.getLogoFile()!=null){
                loadImage(activity,adItem.getLogoFile().getUrl(),adLogo,ResourceHelper.getIdentifier(activity, "R.mipmap.mar_paster_logo") );
            }
            // The impression is reported here, before doShow has attached adLayout to root.
            adItem.onAdShow(adContainer);
            // A backup is preloaded after the impression, only if none is waiting.
            if(adItemBak == null){
                doLoadBak();
            }
        } catch (Exception e) {
            // A failure while binding is only logged; canvasView still returns true, so the show
            // counts as successful with whatever was bound.
            loge(TTAG,"error",e);
        }
        return true;
    }



    //预加载下一个ICON_AD
    protected void doLoadBak(){
        // Builds a separate loader with the id from genNextAdId(); success only stores the first
        // item as the spare, and failures are logged without onLoad, so the spare never changes
        // the load state itself.
        mNativeIconAdBak = new NativeAd(MARSDK.getInstance().getContext(), genNextAdId(), new INativeAdListener() {
            @Override
            public void onAdSuccess(List<INativeAdData> list) {
                Log.d("MARSDK-AD","mNativeBigAdBak onAdSuccess. adNum:" + list.size());
                if (list != null && list.size() > 0) {
                    adItemBak = list.get(0);
                }
            }

            @Override
            public void onAdFailed(NativeAdError errorInfo) {
                Log.e("MARSDK-AD","mNativeBigAdBak onAdFailed. code:" + errorInfo.getCode() + " msg:" + errorInfo.getMsg());
            }
            @Override
            public void onAdError(NativeAdError errorInfo, INativeAdData ad) {
                Log.e("MARSDK-AD","mNativeBigAdBak onAdError. code:" + errorInfo.getCode() + " msg:" + errorInfo.getMsg());
            }
        });
        mNativeIconAdBak.loadAd();
    }


    /**
     * If the regular load has not reached LOADED but a spare is waiting, the spare becomes adItem
     * and the state is forced to LOADED before super.show() runs, so a show request is served
     * while a load is still pending.
     */
    @Override
    public void show() {
        logd(TTAG,"show loadState:"+loadState+" -- adItemBak:"+adItemBak);
        if(loadState!=AdEvent.LoadState.LOADED && adItemBak!=null){
            Log.e("MARSDK-AD","NativeBig adItemBak => adItem");
            loadState = AdEvent.LoadState.LOADED;
            adItem = adItemBak;
            adItemBak = null;
        }
        super.show();
    }


    /**
     * Builds the view, then places it at a margin offset inside root; root's old child is removed
     * first so repeated shows never stack icons.
     */
    @Override
    protected void doShow() {
        super.doShow();
        logd(TTAG,"doShow");
        Activity activity = MARSDK.getInstance().getContext();
        if(!canvasView(activity)){
            onShow(false,null);
            return;
        }
        // The position comes only from the margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Example: on a 1080x1920 screen with floatIconPosX 0.8 and floatIconPosY 0.1 the margins
        // come out as 864 px left and 192 px top; setMargins truncates the doubles to int.
        double[] margins = getPxByRatio(floatIconPosX,floatIconPosY);
        com.torlavio.sdk.log.Log.d("MARSDK-AD", "floatIconPosX: " + floatIconPosX + "floatIconPosY: " + floatIconPosY);
        params.setMargins((int)margins[0],(int)margins[1],0,0);
        root.removeAllViews();
        root.addView(adLayout,params);
        root.setVisibility(View.VISIBLE);
        onShow(true,null);
    }


    /**
     * Reports the hide first; root stays attached and keeps its child until the next doShow
     * replaces it.
     */
    @Override
    public void doHide() {
        logd(TTAG,"doHide");
        onHide();
        if(root!=null){
            root.setVisibility(View.GONE);
        }
    }


    /**
     * Loads the URL asynchronously into the view, showing defaultImg both while loading and if the
     * load fails.
     */
    public void loadImage(Activity context, String url, ImageView imageView, int defaultImg) {
        Glide.with(context)
                .load(url)
                .error(defaultImg)
                .placeholder(defaultImg)
                .into(imageView);
    }

    /**
     * Turns screen ratios into pixels by multiplying them with the default display size from the
     * Application's WindowManager; ratios above 1 give offsets past the screen edge.
     */
    private double[] getPxByRatio(double ratioW,double ratioH){
        Application application = MARSDK.getInstance().getApplication();
        WindowManager wm = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // 屏幕宽度（像素）
        int width = dm.widthPixels;
        // 屏幕高度（像素）
        int height = dm.heightPixels;

        return new double[]{width*ratioW,height*ratioH};
    }

}
