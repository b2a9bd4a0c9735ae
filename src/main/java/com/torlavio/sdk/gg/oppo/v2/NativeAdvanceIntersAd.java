/*
 * Loads one native ad through the ad SDK's NativeAdvanceAd and shows it as a full-screen
 * interstitial inside a NativeAdvanceContainer laid over the activity's content. doInit must run
 * first to create that container. doLoad keeps the first returned item in adItem, copies its text
 * and URLs into adData, and reports through onLoad. doShow reads adItem directly, so it relies on
 * an earlier successful load. It calls canvasView, which either wraps adData in a
 * NewNativePlaqueView or inflates one of three layouts, sends clicks to onClick and hide, and
 * binds the item to the container.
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
import android.widget.TextView;

import com.androidquery.AQuery;
import com.bumptech.glide.Glide;
import com.heytap.msp.mobad.api.ad.NativeAdvanceAd;
import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.gg.control.MggControl;
import com.torlavio.sdk.gg.oppo.OppoAdInst;
import com.torlavio.sdk.gg.widget.AdData;
import com.torlavio.sdk.gg.widget.NewNativePlaqueView;
import com.torlavio.sdk.gg.widget.OnCloseListener;
import com.torlavio.sdk.utils.ResourceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Fills OppoAdInst's doInit, doLoad, doShow and doHide hooks and reports back through the
 * inherited onLoad, onShow, onClick and hide.
 */
public class NativeAdvanceIntersAd extends OppoAdInst {


    private static final String TTAG = "oppo -- NativeAdvanceIntersAd";

    /**
     * Replaced on each doLoad, and the previous instance is destroyed first.
     */
    private NativeAdvanceAd mNativeIntersAd;
    /**
     * Set from the first item of the latest successful load and mirrored into the inherited
     * advanceData; a later failed load leaves it unchanged.
     */
    private INativeAdvanceData adItem;
    /**
     * Copy of adItem's title, description, button text and first image, icon and logo URLs; only
     * the random-style plaque reads it.
     */
    private AdData adData;

    /**
     * Content area of the current view; it is the first entry in the click list and gets the
     * whole-ad click handler.
     */
    private ViewGroup mNativeIntersAdView;

    /**
     * Created once in doInit; inflated layouts are added to it, and bindToView attaches the ad
     * data to it.
     */
    private NativeAdvanceContainer advanceContainer;


    private ImageView adImage;
    private ImageView adIcon;

    private TextView titleTex;
    private TextView descTex;

    private View clickBtn;
    private View closeBtn;

    private String layoutName;

    private AQuery aQuery;

    /**
     * Root of the current ad view; detached before a new one is built so repeated shows don't
     * stack views, and cleared when the plaque closes.
     */
    private ViewGroup view;

    /**
     * Package-visible; doShow starts its background animation only when it is set.
     */
    ImageView mar_inters_click_img;


    public NativeAdvanceIntersAd() {
        recordShowTimeSpace = 500;
    }


    @Override
    protected void doInit() {
        super.doInit();

        Activity context = MARSDK.getInstance().getContext();
        advanceContainer = new NativeAdvanceContainer(context);
        // MATCH_PARENT in both directions makes the container cover the whole content area; it
        // stays hidden until a show.
        context.addContentView(advanceContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        advanceContainer.setVisibility(View.GONE);

    }

    @Override
    protected void doLoad(String adId) {
        super.doLoad(adId);
        logd(TTAG, "doLoad -- adId:" + adId);

        // Only one NativeAdvanceAd is kept live, so the earlier request's object is destroyed
        // before a new one is made.
        if (mNativeIntersAd != null) {
            mNativeIntersAd.destroyAd();
        }

        INativeAdvanceLoadListener listener = new INativeAdvanceLoadListener() {
            @Override
            public void onAdFailed(int code, String msg) {
                loge(TTAG, "onAdFailed. code:" + code + " msg:" + msg);
                NativeAdvanceIntersAd.this.onLoad(false, null);
            }

            @Override
            public void onAdSuccess(List<INativeAdvanceData> list) {
                logd(TTAG, "onAdSuccess. adNum:" + (list == null ? 0 : list.size()));
                // A null or empty list counts as a failed load, and only the first item is used.
                if (list != null && list.size() > 0) {

                    adItem = list.get(0);
                    advanceData = adItem;

                    // 绑定原生请求得到的广告
                    adData = new AdData();

                    adData.setTitle(adItem.getTitle());
                    adData.setDesc(adItem.getDesc());
                    adData.setButtonText(adItem.getClickBnText());

                    // A URL is copied only when the list, its first entry and that entry's URL are
                    // all non-null; otherwise the adData field stays unset.
                    if (adItem.getImgFiles() != null && adItem.getImgFiles().size() > 0
                            && adItem.getImgFiles().get(0) != null && adItem.getImgFiles().get(0).getUrl() != null) {

                        adData.setImageUrl(adItem.getImgFiles().get(0).getUrl());
                    }

                    if (adItem.getIconFiles() != null && adItem.getIconFiles().size() > 0
                            && adItem.getIconFiles().get(0) != null && adItem.getIconFiles().get(0).getUrl() != null) {

                        adData.setIconUrl(adItem.getIconFiles().get(0).getUrl());
                    }

                    if (adItem.getLogoFile() != null
                            && adItem.getLogoFile().getUrl() != null) {

                        adData.setLogoUrl(adItem.getLogoFile().getUrl());
                    }

                    // 广告请求成功
                    NativeAdvanceIntersAd.this.onLoad(true, null);
                } else {
                    NativeAdvanceIntersAd.this.onLoad(false, null);
                }
            }
        };
        // Results arrive asynchronously through the listener, which calls onLoad; nothing is
        // reported from this method itself.
        mNativeIntersAd = new NativeAdvanceAd(MARSDK.getInstance().getContext(), adId, listener);
        mNativeIntersAd.loadAd();
    }

    @Override
    protected void doShow() {
        super.doShow();

        // Read before the view is built; canvasView checks validity again for the plaque.
        boolean isAdValid = adItem.isAdValid();

        logd(TTAG, "doShow -- adItem.isAdValid():" + isAdValid);

        // The view is built before the validity check. The container stays GONE, since canvasView
        // sets it so, until it is made visible below; the plaque shows itself only for a valid ad.
        canvasView();

        if (isAdValid) {

            advanceContainer.setVisibility(View.VISIBLE);
            NativeAdvanceIntersAd.this.onShow(true, null);
            if (mar_inters_click_img != null) {
                // The cast assumes the image's background is an AnimationDrawable; any other
                // drawable type throws ClassCastException.
                AnimationDrawable mar_inters_click_btnAnimation = (AnimationDrawable) mar_inters_click_img.getBackground();
                mar_inters_click_btnAnimation.start();
            }

        } else {
            NativeAdvanceIntersAd.this.onShow(false, null);
        }
    }

    @Override
    protected void doHide() {
        super.onHide();
        logd(TTAG, "doHide");
        // Null if doInit has not run; the old view stays in the container until the next
        // canvasView detaches it.
        if (advanceContainer != null) {
            advanceContainer.setVisibility(View.GONE);
        }
    }

    private View findId(ViewGroup view, Context context, String id) {
        // The id is looked up by name in the host app's package at runtime; getIdentifier returns
        // 0 for a name it doesn't know.
        return view.findViewById(context.getResources().getIdentifier(id, "id", context.getPackageName()));
    }


    public void canvasView() {
        logd(TTAG, "canvasView");
        // 加载视图
        Activity context = MARSDK.getInstance().getContext();

        if (aQuery == null) {
            aQuery = new AQuery(context);
        }

        // The view from an earlier show is taken out of its parent so the container holds only the
        // new one.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }


        LayoutInflater inflate = LayoutInflater.from(context);

        // Switch off means the inflated path with style 0. Switch on with adData present means the
        // plaque; otherwise a random layout is chosen.
        boolean switchW = MggControl.getInstance().getNativeIntersRandomStyleSwitch();
        logd(TTAG, "canvasView switchW:" + switchW);
        List<View> clickViewList = new ArrayList<>();
        if (switchW && adData != null) {
            // 随机样式
            NewNativePlaqueView iBaseView  = new NewNativePlaqueView(context, adData);
            iBaseView.setOnCloseListener(new OnCloseListener() {
                @Override
                public void onClose() {
                    // Clearing the field leaves the next canvasView nothing to detach.
                    NativeAdvanceIntersAd.this.view = null;
                    hide();
                }
            });

            view = iBaseView;
            mNativeIntersAdView = (ViewGroup) iBaseView.getAdContentView();
            mNativeIntersAdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click reports onClick, then closes the plaque and hides the ad.
                    NativeAdvanceIntersAd.this.onClick();
                    iBaseView.closeAd(false);
                    hide();
                }
            });

            // An ad no longer valid is not put on screen; doShow reports the failed show.
            if (adItem.isAdValid()) {
                iBaseView.showAd();
            }
            // The plaque's content is bound below like the inflated layouts' click areas.
            clickViewList.add(mNativeIntersAdView);

        } else {
            // Example: the switch is on, adData is null and nextInt returns 1, so stype 1 picks
            // the yellow-edge layout. With the switch off, stype is forced to 0 whatever was
            // drawn.
            int stype = getRandomStyle(3);

            if (!switchW) stype = 0;

            if (stype == 0) {
                layoutName = "activity_more_native";
            } else if (stype == 1) {
                layoutName = "activity_native_inters_yellow_edge";
            } else if (stype == 2) {
                layoutName = "activity_native_inters_red_stripe";
            }

            logd(TTAG, "randomNativeIntersStyle:" + stype + " switch:" + switchW);


            // Inflated with a null root, so the layout root's own LayoutParams are not applied
            // until it is added to the container.
            view = (ViewGroup) inflate.inflate(context.getResources().getIdentifier(layoutName, "layout", context.getPackageName()), null);

            advanceContainer.addView(view);

            mNativeIntersAdView = (ViewGroup) findId(view, context, "mar_inters_layout");
            advanceContainer.setVisibility(View.GONE);
            adImage = (ImageView) findId(view, context, "mar_inters_big_img");
            adIcon = (ImageView) findId(view, context, "mar_inters_icon_img");
            clickBtn = findId(view, context, "mar_inters_btn_bg");
            titleTex = (TextView) findId(view, context, "mar_inters_title");
            descTex = (TextView) findId(view, context, "mar_inters_desc");
            closeBtn = findId(view, context, "mar_inters_close");

            // An icon is needed for this block. When there is an icon but no image, the icon URL
            // also fills the big image slot. The image block below runs only when images exist, so
            // the two never both set adImage.
            if (adItem.getIconFiles() != null && adItem.getIconFiles().size() > 0 && adIcon != null) {
                Log.e("MARSDK-AD", "adItem.getIconFiles().get(0).getUrl():" + adItem.getIconFiles().get(0).getUrl());
                // The launcher icon resource, looked up by name, serves as both the placeholder
                // and the error image.
                loadImage(context, adItem.getIconFiles().get(0).getUrl(), adIcon, ResourceHelper.getIdentifier(context, "R.mipmap.ic_launcher"));

                if ((adItem.getImgFiles() == null || adItem.getImgFiles().size() <= 0) && adImage != null) {
                    loadImage(context, adItem.getIconFiles().get(0).getUrl(), adImage, ResourceHelper.getIdentifier(context, "R.mipmap.ic_launcher"));
                }
            }

            if (adItem.getImgFiles() != null && adItem.getImgFiles().size() > 0 && adImage != null) {
                Log.e("MARSDK-AD", "adItem.getImgFiles().get(0).getUrl():" + adItem.getImgFiles().get(0).getUrl());
                loadImage(context, adItem.getImgFiles().get(0).getUrl(), adImage, ResourceHelper.getIdentifier(context, "R.mipmap.ic_launcher"));
            }

            if (adItem.getTitle() != null && titleTex != null) {
                titleTex.setText(adItem.getTitle());
            }

            if (adItem.getDesc() != null && descTex != null) {
                descTex.setText(adItem.getDesc());
            }

            // The content area and the button both go into the click list that is passed to
            // bindToView.
            clickViewList.add(mNativeIntersAdView);
            mNativeIntersAdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("MARSDK-AD", "click nativeInters ad top");
                    NativeAdvanceIntersAd.this.onClick();
                    hide();
                }
            });

            // Added before its null check, so a layout without the button still adds an entry to
            // the list.
            clickViewList.add(clickBtn);
            if (clickBtn != null) {
                clickBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d("MARSDK-AD", "click nativeInters ad bottom");
                        NativeAdvanceIntersAd.this.onClick();
                        hide();
                    }
                });
            }


            // Closing only hides the ad; it reports no click.
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("MARSDK-AD", " NativeAdvanceIntersAd inter close");
                    hide();
                }
            });

            // Returning false leaves the long press unconsumed, so the view's normal click
            // handling can still run when the finger is lifted.
            closeBtn.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Log.d("MARSDK-AD", " NativeAdvanceIntersAd inters onLongClick");
                    // 强制点击谨慎使用
                    NativeAdvanceIntersAd.this.onClick();
                    hide();
                    return false;
                }
            });

        }

        // Set before bindToView, the last step below. Clicks the SDK reports are forwarded to
        // onClick and the ad is hidden; show and error events are ignored.
        adItem.setInteractListener(new INativeAdvanceInteractListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onClick() {
                NativeAdvanceIntersAd.this.onClick();
                hide();
            }

            @Override
            public void onError(int code, String msg) {

            }
        });

        // 与 onAdSuccess 回调的数据进行绑定
        adItem.bindToView(context, advanceContainer, clickViewList);

    }

    /**
     * A new Random is created on each call. nextInt(sum) returns 0 to sum-1, and sum must be positive or
     * it throws IllegalArgumentException.
     */
    private int getRandomStyle(int sum) {
        Random random = new Random();
        return random.nextInt(sum);
    }

    public void loadImage(Activity context, String path, ImageView imageView, int id) {
        // The same resource id is the placeholder while loading and the fallback on error;
        // Glide.with(activity) ties the request to that activity's lifecycle.
        Glide.with(context).load(path).error(id).placeholder(id).into(imageView);
    }
}
