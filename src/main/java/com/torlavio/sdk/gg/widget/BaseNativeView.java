/*
 * Builds and attaches a native ad view from an AdData. setAdResources picks the ad's own media
 * view first, then a ready bitmap, then an image URL loaded through Glide. It hands the chosen
 * resource to the subclass's setMediaViewParams or setImageViewParams and then adds the whole view
 * to the current activity's content. Helper methods add the ad-source label and logo row, a
 * background image, Glide loaders, and download-progress text for an action button. nativeAdData
 * is shared with the base class, which clears it on close; the delayed Glide path checks it so
 * that a closed ad is not added again.
 */
package com.torlavio.sdk.gg.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.utils.ResourceHelper;

import java.util.List;

/**
 * 通过系统广告返回的对象生成的广告布局
 */
public abstract class BaseNativeView extends IBaseNativeView {
    public BaseNativeView(Context context, AdData nativedata) {
        this(context, null, nativedata);
    }

    public BaseNativeView(Context context, AttributeSet attrs, AdData nativedata) {
        this(context, attrs, 0, nativedata);
    }

    public BaseNativeView(Context context, AttributeSet attrs, int defStyle, AdData nativedata) {
        super(context, attrs, defStyle, nativedata);
    }

    @Override
    protected void setAdResources(){
        final View mediaView = nativeAdData.getAdView();
        if (mediaView != null) {
            // A view can have only one parent, so the media view is detached from any previous
            // container before the subclass places it.
            if (mediaView.getParent() != null) {
                ViewGroup viewGroup = (ViewGroup)mediaView.getParent();
                viewGroup.removeView(mediaView);
            }
            adResourcesReady = true;
            setMediaViewParams(mediaView);
        }else{
            // getImageUrl falls back from the image groups to the icon URL; a bitmap already held
            // in the ad data still takes priority over any URL.
            final String url = getImageUrl();
            if (nativeAdData.getImageBitmap() != null){
                Bitmap bitmap = nativeAdData.getImageBitmap();
                adResourcesReady = true;
                setImageViewParams(bitmap);
            }else if(!TextUtils.isEmpty(url)){
                loadImage(url, new OnGlideLoadCallback() {
                    @Override
                    public void onBitmapCallback(Bitmap bitmap) {
                        // Glide may answer after the activity has finished or the ad was closed;
                        // the view is added only while both are alive, and on the UI thread.
                        Activity a = (Activity) getContext();
                        // getContext() is cast to Activity, so this view must be created with an
                        // Activity context.
                        if(a != null && !a.isFinishing() && !a.isDestroyed()){
                            a.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // closeAd in the base class sets nativeAdData to null, so this
                                    // check stops an image that arrives after closing from adding
                                    // the view again.
                                    if (nativeAdData == null) {
                                        return;
                                    }
                                    adResourcesReady = true;
                                    setImageViewParams(bitmap);
                                    addAdView();
                                }
                            });
                        }
                    }
                });
                // Returning here leaves addAdView to the Glide callback, so the view is not added
                // twice.
                return;
            }
        }
        if(adResourcesReady){
            addAdView();
        }
    }

    @Override
    protected void addAdView(){
        try {
            // The view is laid over the activity's content with its own layout params, which
            // setShowLayoutParams sets first when the ad is shown through showAd. Failures are
            // logged, not thrown.
            MARSDK.getInstance().getContext().addContentView(this, getLayoutParams());
        } catch (Exception e) {
            Log.e("BaseNativeView", "addAdView() -- add View error", e);
        }
    }

    /**
     * Returns the first non-empty image-group entry, otherwise the icon URL, which may itself be
     * empty; it returns null only when there is no ad data. Example: groups ["", "b.jpg"] return
     * "b.jpg".
     */
    protected String getImageUrl(){
        if(nativeAdData != null){
            List<String> lists = nativeAdData.getImageGroups();
            if(lists != null && lists.size() > 0){
                for(String url : lists){
                    if(!TextUtils.isEmpty(url)){
                        return url;
                    }
                }
            }
            return nativeAdData.getIconUrl();
        }
        return null;
    }

    /**
     * 设置广告来源文字和gg的logo
     */
    protected void setGGLogo(LinearLayout linearLayout){
        if(nativeAdData == null){
            return;
        }
        // 广告来源
        if(!TextUtils.isEmpty(nativeAdData.getAdSourceText())){
            TextView textView = new TextView(getContext());
            textView.setBackgroundColor(Color.parseColor("#80000000"));
            textView.setText(nativeAdData.getAdSourceText());
            textView.setPadding(DipUtils.dip2px(getContext(), 5), 0, DipUtils.dip2px(getContext(), 5), 0);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(10);
            LinearLayout.LayoutParams tParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.addView(textView, tParams);
        }
        // The logo height is fixed at 15dp, and the width keeps the logo bitmap's aspect ratio.
        int iconH = DipUtils.dip2px(getContext(), 15);
        ImageView ggIcon = new ImageView(getContext());
        final int iconW;
        // GG图标
        if(nativeAdData.getLogoBitmap() != null) {
            // Example: with 15dp equal to 30px and a 60x20 logo, iconW is 60 * 30 / 20 = 90px.
            // Multiplying before dividing keeps integer precision.
            iconW = nativeAdData.getLogoBitmap().getWidth() * iconH / nativeAdData.getLogoBitmap().getHeight();
            ggIcon.setImageBitmap(nativeAdData.getLogoBitmap());
        }else{
            // Without a logo bitmap, the bundled mar_inters_ad_logo resource is used at a fixed
            // 30dp width.
            iconW = DipUtils.dip2px(getContext(), 30);
            ggIcon.setImageResource(ResourceHelper.getIdentifier(getContext(), "R.mipmap.mar_inters_ad_logo"));
        }

        LinearLayout.LayoutParams ggParams = new LinearLayout.LayoutParams(
                iconW,
                iconH);
        ggParams.leftMargin = DipUtils.dip2px(getContext(), 10);
        linearLayout.addView(ggIcon, ggParams);
    }

    /**
     * 生成背景ImageView
     */
    protected ImageView createBGImageView(Context c, Bitmap bg){
        ImageView imageView = new ImageView(c);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag("bgImage");
        if (bg != null) {
            imageView.setImageBitmap(bg);
        } else {
            // With no bitmap, a half-transparent black color fills the background instead.
            imageView.setBackgroundColor(Color.parseColor("#80000000"));
        }
        return imageView;
    }

    protected void loadImage(ImageView imageView, String url){
        // The placeholder and the error image are both the app's ic_launcher resource, looked up
        // by name.
        Glide.with(getContext()).load(url)
                .error(ResourceHelper.getIdentifier(getContext(),"R.mipmap.ic_launcher"))
                .placeholder(ResourceHelper.getIdentifier(getContext(),"R.mipmap.ic_launcher")).into(imageView);
    }

    protected void loadImage(String url, final OnGlideLoadCallback callback){
        Glide.with(getContext())
                .load(url).error(ResourceHelper.getIdentifier(getContext(),"R.mipmap.ic_launcher"))
                .placeholder(ResourceHelper.getIdentifier(getContext(),"R.mipmap.ic_launcher"))
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {

                        try {
                            // The drawable must be a BitmapDrawable. Any other type throws here,
                            // the exception is printed, and the callback is not called, so no view
                            // is added.
                            BitmapDrawable bd = (BitmapDrawable) resource;
                            Bitmap bm = bd.getBitmap();
                            if (callback != null) {
                                callback.onBitmapCallback(bm);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
    }

    protected void setDownloadListener(final TextView button){
        // Replaces whatever download listener the ad data had, so the button text follows the
        // download state.
        nativeAdData.setDownloadListener(new AdData.DownloadListener() {
            @Override
            public void downloadActive(int progress) {
                if(button != null) {
                    // Example: a progress of 45 shows "下载45%".
                    button.setText("下载" + progress + "%");
                }
            }

            @Override
            public void downloadFailed(int progress, String msg) {
                // On failure, the original button text is restored only when the ad data supplies
                // a non-empty one; otherwise the last progress text stays.
                if(button != null && !TextUtils.isEmpty(nativeAdData.getButtonText())) {
                    button.setText(nativeAdData.getButtonText());
                }
            }

            @Override
            public void downloadFinished() {
                if(button != null) {
                    button.setText("点击安装");
                }
            }

            @Override
            public void appInstalled() {
                if(button != null) {
                    button.setText("点击打开");
                }
            }
        });
    }
}
