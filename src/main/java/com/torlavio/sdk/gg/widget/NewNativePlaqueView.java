/*
 * Shows a native ad as a dialog-style interstitial. The view inflates a layout, fills in the
 * title, description and button text with fallbacks, and registers the click targets. It then
 * places an image or media view inside a RatioFrameLayout, whose ratio decides its measured size.
 * screenOrientation is set in createView from the display size and is read later by setMediaBG and
 * the landscape pre-draw pass. In landscape, a pre-draw listener corrects the media and dialog
 * widths after the first layouts. addAdView shows the close control after a delay and starts an
 * endless pulse on the button.
 */
package com.torlavio.sdk.gg.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NewNativePlaqueView extends BaseNativeView {
    private static final String TAG = "NewNativePlaqueView";

    private LinearLayout logoView;
    private TextView titleView;
    private View closeView;

    private RatioFrameLayout mediaLayout;
    private TextView descView;
    private TextView buttonView;
    private View adContentView;

    private View closeLayout;

    //获取屏幕的大小，判断横屏和竖屏
    private int screenW, screenH, screenOrientation;
    /**
     * Outer dialog container; in landscape its width is set to the media width plus its own
     * horizontal padding.
     */
    private View dialogLayout;

    /**
     * Counts landscape pre-draw callbacks; the listener removes itself on the third call, which
     * still runs its body, so the width correction runs three times.
     */
    private int preDrawPasses;
    /**
     * When positive, setShowLayoutParams pins the single child this many pixels from the top
     * instead of centering it.
     */
    private int layoutY;


    public NewNativePlaqueView(Context context, AdData adData) {
        super(context, adData);
    }


    @Override
    protected void createView() {
        // Must run first, since every lookup below searches adContentView.
        initViewBySubtype();
        titleView = adContentView.findViewById(getResourceId("R.id.title_text"));
        closeView = adContentView.findViewById(getResourceId("R.id.close_view"));
        closeLayout = adContentView.findViewById(getResourceId("R.id.close_layout"));

        mediaLayout = adContentView.findViewById(getResourceId("R.id.rf_layout"));
        descView = adContentView.findViewById(getResourceId("R.id.desc_text"));
        buttonView = adContentView.findViewById(getResourceId("R.id.dialog_btn"));
        // The logo container is built in code rather than found in the layout; the media setters
        // later attach it to the bottom-right corner of mediaLayout.
        logoView = new LinearLayout(getContext());
        logoView.setOrientation(LinearLayout.HORIZONTAL);

        View titleLayout = adContentView.findViewById(getResourceId("R.id.p_titleveiw"));
        dialogLayout = adContentView.findViewById(getResourceId("R.id.dialog_layout"));

        // Views gathered in the inherited mClickViewlist; the title area is optional in the
        // layout, so it is null-checked.
        mClickViewlist.add(dialogLayout);
        mClickViewlist.add(mediaLayout);
        if (titleLayout != null) {
            mClickViewlist.add(titleLayout);
        }

        String desc = !TextUtils.isEmpty(nativeAdData.getDesc()) ? nativeAdData.getDesc() : "";
        String title = !TextUtils.isEmpty(nativeAdData.getTitle()) ? nativeAdData.getTitle() : "猜你喜欢";
        String buttonText = !TextUtils.isEmpty(nativeAdData.getButtonText()) ? nativeAdData.getButtonText() : "点击查看";
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // title always falls back to a fixed text, so this branch always runs; descView shows
        // desc, or the title when desc is empty.
        if (!TextUtils.isEmpty(desc) || !TextUtils.isEmpty(title)) {
            String rdesc = "";
            if (!TextUtils.isEmpty(desc)) {
                rdesc = desc;
            } else {
                rdesc = title;
            }
            if (descView != null) {
                descView.setVisibility(VISIBLE);
                descView.setText(rdesc);
            }
        }
        if (buttonView != null) {
            mClickViewlist.add(buttonView);
            buttonView.setText(buttonText);
        }
        // setViewListener dereferences closeView without a check, so the inflated layout must
        // contain close_view.
        setViewListener();
        // Hides the close area; addAdView makes it visible again after a delay.
        setCloseViewLayout();

        LayoutParams mediaLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // Must run before the margins below are decided. It sets screenOrientation, and in
        // landscape it switches these params to WRAP_CONTENT width and MATCH_PARENT height.
        setScreenOrientation(mediaLayout, mediaLayoutParams);

        mediaLayoutParams.gravity = Gravity.CENTER;
        // Only portrait gets 10dp side margins; if the conversion throws, the margins stay zero.
        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            try {
                int margin = DipUtils.dip2px(getContext(), 10);
                mediaLayoutParams.leftMargin = margin;
                mediaLayoutParams.rightMargin = margin;
            } catch (Exception e) {
            }
        }
        this.addView(adContentView, mediaLayoutParams);
    }

    @Override
    public void onClick() {
        super.onClick();
    }

    @Override
    protected boolean setShowLayoutParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // With exactly one child and a positive layoutY, that child is centered horizontally and
        // offset from the top rather than fully centered.
        if (getChildCount() == 1 && layoutY > 0) {
            View childView = getChildAt(0);
            FrameLayout.LayoutParams childLayoutParams = (FrameLayout.LayoutParams) childView.getLayoutParams();
            childLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            childLayoutParams.topMargin = layoutY;
        }
        setLayoutParams(layoutParams);
        return true;
    }


    @Override
    protected void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        flp.gravity = Gravity.CENTER;
        // A fixed 16:10 ratio of 1.6. In portrait, setMediaBG may overwrite it: with a 300x300
        // bitmap the aspect 1.0 is below 1.25, so the ratio becomes 1.25.
        float ratio = 16f / 10f;
        mediaLayout.setRatio(ratio);
        Log.i(TAG, "createView has mediaView, ratio=" + ratio);
        // Background views are added before the media view so they draw beneath it; the logo is
        // added last so it draws on top.
        setMediaBG(mediaLayout, nativeAdData.getImageBitmap());
        mediaLayout.addView(mediaView, flp);
        FrameLayout.LayoutParams logoViewlp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        logoViewlp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaLayout.addView(logoView, logoViewlp);
        setGGLogo(logoView);
    }


    //媒体是图片
    @Override
    protected void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        int mw = bitmap.getWidth();
        int mh = bitmap.getHeight();
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        flp.gravity = Gravity.CENTER;

        //取消拉升，防止拉伸后有长条
        if (mw == mh) {
            if (mw < 150 || mh < 150) {
                flp.width = mw;
                flp.height = mh;
            }
        }

        // The ratio comes from the bitmap, e.g. 640x360 gives 1.78; setMediaBG can then replace it
        // with 1.25 in portrait for narrow or small images.
        mediaLayout.setRatio((float) mw / mh);
        Log.i(TAG, "Ratio=" + mediaLayout.getRatio());

        setMediaBG(mediaLayout, bitmap);
        mediaLayout.addView(imageView, flp);
        FrameLayout.LayoutParams logoViewlp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        logoViewlp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaLayout.addView(logoView, logoViewlp);
        setGGLogo(logoView);
    }

    @Override
    protected void addAdView() {
        super.addAdView();
        // The no-argument Handler posts to the looper of the calling thread, so this must be
        // called on a thread with a looper, normally the UI thread.
        int time = 500;//延时多长时间展示X按钮
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (closeLayout != null) {
                    closeLayout.setVisibility(VISIBLE);
                }

            }
        }, time);

        // The button scales 1.0→0.8→1.0. Repetition is set on each child animator because
        // AnimatorSet has no repeat count of its own, while the set's duration of 1000ms overrides
        // the children's durations.
        AnimatorSet scaleAnimatorSet = new AnimatorSet();//组合动画
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(buttonView, "scaleX", 1.0f, 0.8f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(buttonView, "scaleY", 1.0f, 0.8f, 1.0f);
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);//设置动画重复次数
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);//动画无限循环
        scaleAnimatorSet.setDuration(1000);
        scaleAnimatorSet.play(scaleX).with(scaleY);//两个动画同时开始
        animator = scaleAnimatorSet;
        animator.start();
    }

    public View getAdContentView() {
        return adContentView;
    }

    private void setCloseViewLayout() {
        // INVISIBLE keeps the close area's space, so the layout does not shift when it appears.
        if (closeLayout != null) {
            closeLayout.setVisibility(INVISIBLE);
        }
    }

    private void setViewListener() {
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd(true);
            }
        });
        setDownloadListener(buttonView);

        // An empty listener still makes this root clickable, so taps outside the ad content are
        // consumed here rather than reaching views beneath.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * 获取横竖屏
     *
     * @param mediaLayout
     * @param mediaLayoutParams
     */
    private void setScreenOrientation(final RatioFrameLayout mediaLayout, LayoutParams mediaLayoutParams) {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // A square screen, where width equals height, is treated as portrait.
        wm.getDefaultDisplay().getMetrics(metrics);
        screenW = metrics.widthPixels;
        screenH = metrics.heightPixels;
        if (screenW > screenH) {
            Log.i(TAG, "横屏");
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            // Relies on mediaLayout having layout params from the inflated XML; its height is set
            // to fill.
            ViewGroup.LayoutParams mediaLp = mediaLayout.getLayoutParams();
            mediaLp.height = LayoutParams.MATCH_PARENT;
            mediaLayout.setLayoutParams(mediaLp);
        } else {
            Log.i(TAG, "竖屏");
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        // Tells the RatioFrameLayout which dimension to derive from its ratio.
        mediaLayout.setScreenOrientation(screenOrientation);

        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mediaLayoutParams.width = LayoutParams.WRAP_CONTENT;
            mediaLayoutParams.height = LayoutParams.MATCH_PARENT;
            Log.i(TAG, "mediaLayout.getViewTreeObserver");
            preDrawPasses = 0;
            // Runs after layout, so the measured widths and heights used below are real.
            mediaLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (preDrawPasses > 1) {
                        mediaLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    ViewGroup.LayoutParams dialogLayoutParams = dialogLayout.getLayoutParams();
                    if (dialogLayoutParams != null) {
                        int l = dialogLayout.getPaddingLeft();
                        int r = dialogLayout.getPaddingRight();
                        int w = mediaLayout.getWidth() + l + r;
                        // Example: content height 1000 gives a minimum of 900. With media width
                        // 600 and padding 20+20, w=640 is under 900, so the media width becomes
                        // 860 and the ratio becomes 860/height.
                        int layoutMinWidth = adContentView.getHeight() * 9 / 10;
                        ViewGroup.LayoutParams mediaLp = mediaLayout.getLayoutParams();
                        Log.i(TAG, "mediaLayout.getWidth=" + w + " -- getHeight=" + mediaLayout.getHeight() + " -- ratio=" + mediaLayout.getRatio());
                        Log.i(TAG, "w=" + w + " -- layoutMinWidth=" + layoutMinWidth);
                        if (w < layoutMinWidth) {
                            w = layoutMinWidth;
                            mediaLp.width = w - l - r;
                            Log.i(TAG, "mediaLayout.width=" + mediaLp.width);
                            mediaLayout.setRatio(mediaLp.width / (float) mediaLayout.getHeight());
                            mediaLayout.setLayoutParams(mediaLp);
                        } else {
                            // If the measured ratio differs from the stored one by more than 1,
                            // the width is fixed to height×ratio. Example: height 500 with ratio
                            // 1.6 and a measured ratio of 3.0 gives width 800. The ratio is then
                            // zeroed so onMeasure stops overriding the explicit width.
                            float measuredRatio = ((float) mediaLayout.getWidth()) / mediaLayout.getHeight();
                            if (mediaLayout.getRatio() != 0) {
                                if (measuredRatio > mediaLayout.getRatio() + 1 || measuredRatio < mediaLayout.getRatio() - 1) {
                                    mediaLp.width = (int) (mediaLayout.getHeight() * mediaLayout.getRatio());
                                    mediaLayout.setRatio(0);
                                    mediaLayout.setLayoutParams(mediaLp);
                                    w = mediaLp.width + l + r;
                                }
                            }
                        }
                        dialogLayoutParams.width = w;
                        dialogLayoutParams.height = LayoutParams.MATCH_PARENT;
                        dialogLayout.setLayoutParams(dialogLayoutParams);
                    }
                    preDrawPasses++;
                    // Returning false cancels the current draw, so the frame is redrawn with the
                    // new params.
                    return false;
                }
            });
        }
    }

    private void initViewBySubtype() {
        int layoutId = getResourceId("R.layout.mar_native_inters");
        // With a null parent, the root's layout_ attributes from the XML are not kept; createView
        // supplies params when adding the view.
        adContentView = LayoutInflater.from(getContext()).inflate(layoutId, null);

    }

    /**
     * 设置媒体背景模式
     *
     * @param mediaLayout
     * @param bitmap
     */
    private void setMediaBG(RatioFrameLayout mediaLayout, Bitmap bitmap) {
        ImageView imageView;
        ImageView blurView;
        // In portrait, the background is added only when the aspect is below 1.25 or a side is
        // under 150px. Example: 400x600 gives 0.67, so the ratio is forced to 1.25, and a
        // center-cropped copy plus the blur overlay fill the area. In landscape, the background is
        // always added and the ratio is left as is.
        if (bitmap != null) {
            float mw = bitmap.getWidth();
            float mh = bitmap.getHeight();
            float ratio = 1.25f;
            if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                if(mw/mh < ratio || mw < 150 || mh < 150){
                    Log.i(TAG, "setMediaBG screenOrientation is SCREEN_ORIENTATION_PORTRAIT, ratio=" + ratio);
                    mediaLayout.setRatio(ratio);
                    imageView = createBGImageView(getContext(), bitmap);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    mediaLayout.addView(imageView, lp);

                    blurView = new ImageView(getContext());
                    blurView.setScaleType(ImageView.ScaleType.FIT_XY);
                    blurView.setImageResource(getResourceId("R.mipmap.blur"));
                    mediaLayout.addView(blurView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            } else {
                imageView = createBGImageView(getContext(), bitmap);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mediaLayout.addView(imageView, lp);

                blurView = new ImageView(getContext());
                blurView.setScaleType(ImageView.ScaleType.FIT_XY);
                blurView.setImageResource(getResourceId("R.mipmap.blur"));
                mediaLayout.addView(blurView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

        } else {
            // Without a bitmap, the image URL is loaded into a background view under a blur
            // overlay; with no URL, only a plain background color is set.
            String imgurl = getImageUrl();
            ImageView imageViewBG;
            if (!TextUtils.isEmpty(imgurl)) {
                Log.i(TAG, "setMediaBG getImageUrl");
                imageViewBG = createBGImageView(getContext(), null);
                mediaLayout.addView(imageViewBG, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                blurView = new ImageView(getContext());
                blurView.setScaleType(ImageView.ScaleType.FIT_XY);
                blurView.setImageResource(getResourceId("R.mipmap.blur"));
                mediaLayout.addView(blurView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                loadImage(imageViewBG, imgurl);
            } else {
                mediaLayout.setBackgroundColor(Color.parseColor("#80000000"));
            }
        }
        Log.i(TAG, "setMediaBG end");
    }


}
