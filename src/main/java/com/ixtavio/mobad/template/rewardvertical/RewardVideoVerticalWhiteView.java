/*
 * Builds a full-screen rewarded video ad template. It stacks a blurred background, the video over
 * a translucent black mask, a black bar with title and mute button, an optional end layout, an
 * info layout, a loading spinner and an end card. The constructor builds every view at once, and
 * the host then passes in listeners and material through the AdTemplate setters and drives
 * playback through onVideoEvent. START and RESUME post a main-thread ticker that reports position
 * and duration, shows the end layout at the material's threshold and updates the info layout;
 * PAUSE, COMPLETE and detachment stop it. The detached flag keeps already-posted ticks and blur
 * updates away from the views.
 */
package com.ixtavio.mobad.template.rewardvertical;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import com.ixtavio.cmn.an.log.LogTool;
import com.ixtavio.cmn.an.ui.display.DisplayUtil;
import com.ixtavio.mobad.model.AdData;
import com.ixtavio.mobad.core.util.ThreadHelper;
import com.ixtavio.mobad.core.video.VideoAd;
import com.ixtavio.mobad.template.AdTemplate;
import com.ixtavio.mobad.template.TemplateListeners;
import com.ixtavio.mobad.template.cmn.AdClickListener;
import com.ixtavio.mobad.template.cmn.AdEventListener;
import com.ixtavio.mobad.template.cmn.BitmapUtils;
import com.ixtavio.mobad.template.cmn.ImageLoader;
import com.ixtavio.mobad.template.cmn.VideoEvent;
import com.ixtavio.mobad.template.cmn.ViewHelper;
import com.ixtavio.mobad.template.content.MaterialInfo;

public class RewardVideoVerticalWhiteView extends RelativeLayout implements AdTemplate {
    protected AdData adData;
    public boolean portrait;
    protected BottomLayout bottomView;
    protected TitleBar topBar;
    protected RelativeLayout bottomLayout;
    protected RelativeLayout.LayoutParams topBarParams;
    protected MuteButton muteButton;
    protected RelativeLayout.LayoutParams muteParams;
    protected TemplateListeners.ActionListener actionListener;
    protected RelativeLayout contentLayout;
    private View loadingBar;
    protected VideoAd videoAd;
    private Handler handler;
    protected TemplateDataListener progressListener;
    /**
     * Holds the source bitmap handed to setBlurBackground, not the blurred copy, so that
     * onDetachedFromWindow can recycle it.
     */
    private Bitmap blurredBitmap;
    protected Context context;
    /**
     * Set on detachment and cleared on attachment; both the ticker and the blur update check it
     * before touching views.
     */
    protected boolean detached;
    protected RelativeLayout endLayout;
    /**
     * Types 1 and 2 add the end layout, and type 2 also turns on immersive mode; any other value,
     * including the default 0, adds neither.
     */
    private int displayType;
    protected EndCardView endCardView;
    protected View maskView;
    protected MaterialInfo materialInfo;
    /**
     * Latches true the first time checkEnd passes its threshold, so the end layout is shown and
     * the mute button activated only once.
     */
    private boolean durationReached;
    private View backgroundView;
    private AnimatorSet animatorSet;
    protected View mediaView;
    private Runnable progressTicker;

    /**
     * Delegates with display type 0, so this form builds no end layout and applies no immersive
     * mode.
     */
    public RewardVideoVerticalWhiteView(Context context, AdData adData, VideoAd videoAd, boolean portrait) {
        this(context, adData, videoAd, portrait, 0);
    }

    public RewardVideoVerticalWhiteView(Context context, AdData adData, VideoAd videoAd, boolean portrait, int displayType) {
        super(context);
        // Reports playback progress once per second while attached
        this.progressTicker = new Runnable() {
            @Override
            public void run() {
                if (!RewardVideoVerticalWhiteView.this.detached) {
                    // If the listener or the ad is missing, this tick does not reschedule, so
                    // reporting stops until START or RESUME posts the ticker again.
                    if (RewardVideoVerticalWhiteView.this.progressListener != null && RewardVideoVerticalWhiteView.this.videoAd != null) {
                        long pos = RewardVideoVerticalWhiteView.this.videoAd.getCurrentPosition();
                        long dur = RewardVideoVerticalWhiteView.this.videoAd.getDuration();
                        RewardVideoVerticalWhiteView.this.progressListener.onProgress(pos, dur);
                        RewardVideoVerticalWhiteView.this.checkEnd(pos);
                        RewardVideoVerticalWhiteView.this.onProgress(pos, dur);
                        RewardVideoVerticalWhiteView.this.handler.postDelayed(this, 1000L);
                    }

                }
            }
        };
        // Views are built with the application context rather than the one passed in.
        this.context = context.getApplicationContext();
        this.adData = adData;
        this.portrait = portrait;
        this.videoAd = videoAd;
        this.displayType = displayType;
        // Bound to the main looper, so the ticker runs on the UI thread whichever thread delivers
        // video events.
        this.handler = new Handler(Looper.getMainLooper());
        // Runs last because the builders read videoAd, portrait and displayType, which must
        // already be assigned.
        this.initViews();
    }

    // Shows the end layout once playback reaches the material's threshold (or at once if none is set)
    private void checkEnd(long pos) {
        if (this.materialInfo != null) {
            if (!this.durationReached) {
                // With endShowTime 5000, a tick at 3000 does nothing and a tick at 6000 shows the
                // layout; with endShowTime 0 or below, the first tick shows it.
                if (!(this.materialInfo.endShowTime > 0L) || pos >= this.materialInfo.endShowTime) {
                    this.durationReached = true;
                    // Runs even when there is no end layout, as with display type 0.
                    this.muteButton.activate();
                    if (this.endLayout != null) {
                        this.endLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    private void loadBackground(String url) {
        // Empty URLs are skipped, and a failed load leaves the background view blank.
        if (!TextUtils.isEmpty(url) && this.videoAd != null) {
            ImageLoader.load(this.videoAd, url, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onLoaded(Bitmap b) {
                    RewardVideoVerticalWhiteView.this.setBlurBackground(b);
                }

                @Override
                public void onFailed() {
                }
            });
        }
    }

    private void initViews() {
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.backgroundView = new View(this.context);
        this.backgroundView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added first, so it draws beneath every later child.
        this.addView(this.backgroundView);
        this.contentLayout = new RelativeLayout(this.context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.contentLayout.setLayoutParams(layoutParams);
        // This order sets the drawing stack: mask and video, then end layout and bar, then the
        // info layout, spinner and end card on top.
        this.initMask();
        this.initBottom();
        this.initBottomView();
        // bottomView is null only if an override of initBottomView leaves it unset.
        if (this.bottomView != null) {
            this.addView(this.bottomView);
        } else {
            LogTool.d("RewardVideoVerticalWhiteView", "please implement initBottomLayout method");
        }

        this.initLoadingBar();
        this.initEndCard();
        if (this.displayType == 2) {
            this.applyImmersive();
        }

    }

    private void initLoadingBar() {
        this.loadingBar = new ProgressBar(this.context);
        // A 20 by 29 dp box, converted to pixels for the current screen density.
        LayoutParams layoutParams = new LayoutParams(DisplayUtil.dpToPx(this.context, 20.0F), DisplayUtil.dpToPx(this.context, 29.0F));
        // The bar is visible from creation until the START or BUFFERINGEND event hides it.
        layoutParams.addRule(CENTER_IN_PARENT);
        this.loadingBar.setVisibility(View.VISIBLE);
        this.addView(this.loadingBar, layoutParams);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public AdTemplate setCoverImage(Bitmap bitmap) {
        if (this.bottomView != null) {
            this.bottomView.setCoverImage(bitmap);
        }

        return this;
    }

    @Override
    public AdTemplate setProgressListener(TemplateListeners.ActionListener listener) {
        // A null listener is ignored and any earlier one stays; muteButton and topBar are set here
        // because initBottom builds them during construction.
        if (listener != null) {
            this.actionListener = listener;
            this.muteButton.setActionListener(this.actionListener);
            this.topBar.setActionListener(this.actionListener);
            if (this.bottomView != null) {
                this.bottomView.setActionListener(listener);
            }

            if (this.endCardView != null) {
                this.endCardView.setActionListener(listener);
            }
        }

        return this;
    }

    @Override
    public AdTemplate setClickListener(AdClickListener clickListener) {
        // Unlike setEventListener, this passes a null listener through to the info layout.
        if (this.bottomView != null) {
            this.bottomView.setClickListener(clickListener);
        }

        return this;
    }

    @Override
    public AdTemplate setEventListener(AdEventListener eventListener) {
        if (this.bottomView != null && eventListener != null) {
            this.bottomView.setEventListener(eventListener);
        }

        return this;
    }

    @Override
    public AdTemplate onVideoEvent(VideoEvent event) {
        switch (event) {
            case START: {
                // Removing first keeps a repeated START from leaving two tickers running.
                this.handler.removeCallbacks(this.progressTicker);
                this.handler.post(this.progressTicker);
                if (this.progressListener != null) {
                    // Reports position 0 at once; the posted tick follows shortly with the real
                    // position.
                    this.progressListener.onProgress(0L, this.videoAd.getDuration());
                }

                // Passes true when the video is shorter than 5000 ms and false otherwise.
                this.onPlayStateChanged(this.videoAd.getDuration() < 5000L);
                this.loadingBar.setVisibility(View.GONE);
                // The end card is hidden each time playback starts.
                if (this.endCardView != null) {
                    this.endCardView.setVisibility(View.GONE);
                }
                break;

            }
            case RENDERFIRSTFRAME:
                // The background image is fetched only once a first frame has rendered, from the
                // material's image URL.
                if (this.materialInfo != null && this.materialInfo.imageInfo != null) {
                    this.loadBackground(this.materialInfo.imageInfo.url);
                }
                break;
            case PAUSE:
                this.handler.removeCallbacks(this.progressTicker);
                break;
            case RESUME:
                this.handler.post(this.progressTicker);
                break;
            case BUFFERINGSTART:
                this.loadingBar.setVisibility(View.VISIBLE);
                break;
            case BUFFERINGEND:
                this.loadingBar.setVisibility(View.GONE);
                break;
            case COMPLETE:
                // Progress stops before the fade begins.
                this.handler.removeCallbacks(this.progressTicker);
                this.playExitAnimation();
                break;
        }

        return this;
    }

    @Override
    public AdTemplate setMaterial(MaterialInfo materialInfo) {
        // A null material clears the field but leaves the old text on screen; afterwards checkEnd
        // does nothing and playExitAnimation fades.
        this.materialInfo = materialInfo;
        if (materialInfo != null) {
            this.topBar.setInfo(materialInfo.title, materialInfo.subTitle);
            this.muteButton.setMuteState(materialInfo.muteState);
            if (this.bottomView != null) {
                this.bottomView.setMaterial(materialInfo);
            }
        }

        return this;
    }

    @Override
    public AdTemplate setTemplateDataListener(TemplateDataListener listener) {
        // The ticker reports through this listener, and without it ticks do not reschedule.
        this.progressListener = listener;
        return this;
    }

    /**
     * Called by the ticker on every tick, after checkEnd.
     */
    protected void onProgress(long position, long duration) {
        if (this.bottomView != null) {
            this.bottomView.setProgress(position, duration);
        }

    }

    protected void onPlayStateChanged(boolean isPlaying) {
        // Does nothing without a video ad or an info layout.
        if (this.videoAd != null) {
            if (this.bottomView != null) {
                this.bottomView.onPlayStateChanged(isPlaying);
            }

        }
    }

    @Override
    public AdTemplate bindClickListener(AdClickListener listener) {
        // Clicks bind only to the video view, which is null when no VideoAd was given.
        if (this.mediaView != null) {
            AdClickListener.bind(this.mediaView, listener);
        }

        return this;
    }

    protected void initBottom() {
        // The end layout exists only for display types 1 and 2. It is 56x94 dp, pinned to the
        // right edge, and hidden until checkEnd shows it.
        if (this.displayType == 1 || this.displayType == 2) {
            this.endLayout = new RelativeLayout(this.context);
            LayoutParams layoutParams = new LayoutParams(DisplayUtil.dpToPx(this.context, 56.0F), DisplayUtil.dpToPx(this.context, 94.0F));
            layoutParams.addRule(ALIGN_PARENT_RIGHT);
            this.endLayout.setLayoutParams(layoutParams);
            this.endLayout.setVisibility(View.GONE);
            this.addView(this.endLayout);
        }

        this.bottomLayout = new RelativeLayout(this.context);
        this.bottomLayout.setBackgroundColor(Color.BLACK);
        // Full width and 94 dp tall, matching the end layout's height.
        this.bottomLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(this.context, 94.0F)));
        this.bottomLayout.setId(View.generateViewId());
        this.topBar = TitleBar.create(this.context);
        // The title and the mute button both get this 28 dp height.
        int barHeight = DisplayUtil.dpToPx(this.context, 28.0F);
        this.topBarParams = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
        // The title and mute button both sit 16 dp above the bottom, and the mute button is on
        // the right.
        this.topBarParams.addRule(ALIGN_PARENT_BOTTOM);
        int margin = DisplayUtil.dpToPx(this.context, 16.0F);
        this.topBarParams.leftMargin = margin;
        this.topBarParams.bottomMargin = margin;
        this.muteButton = MuteButton.create(this.context);
        this.muteButton.setId(View.generateViewId());
        this.muteParams = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
        this.muteParams.addRule(ALIGN_PARENT_RIGHT);
        this.muteParams.addRule(ALIGN_PARENT_BOTTOM);
        this.muteParams.rightMargin = margin;
        this.muteParams.bottomMargin = margin;
        this.muteButton.setMuteListener(new MuteButton.MuteListener() {
            @Override
            public void onMuteChanged(int type) {
                if (RewardVideoVerticalWhiteView.this.videoAd != null) {
                    // type 1 turns the sound on, anything else mutes
                    RewardVideoVerticalWhiteView.this.videoAd.setVolume(type == 1 ? 1.0F : 0.0F);
                }

            }
        });
        this.bottomLayout.addView(this.topBar, this.topBarParams);
        this.bottomLayout.addView(this.muteButton, this.muteParams);
        this.addView(this.bottomLayout);
    }

    protected void setBlurBackground(Bitmap bitmap) {
        // Stored before the recycled check, so even an unusable bitmap is kept for detachment to
        // recycle.
        this.blurredBitmap = bitmap;
        if (this.blurredBitmap != null && !this.blurredBitmap.isRecycled()) {
            // The blur runs on whichever thread calls this method, and only the view update is
            // posted to the main thread.
            final Bitmap blurred = BitmapUtils.blur(this.context, this.blurredBitmap, 75, 0.25F, 60.0F);
            ThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (!RewardVideoVerticalWhiteView.this.detached) {
                        // Skipped if the view was detached while the blur ran.
                        RewardVideoVerticalWhiteView.this.backgroundView.setBackground(new BitmapDrawable(blurred));
                    }

                }
            });
        }

    }

    @Override
    public AdTemplate bindEndClickListener(AdClickListener listener) {
        // endLayout is built only for types 1 and 2, so both checks agree.
        if (this.endLayout != null && (this.displayType == 1 || this.displayType == 2)) {
            AdClickListener.bind(this.endLayout, listener);
        }

        return this;
    }

    protected void initBottomView() {
        // Portrait mode gets the portrait info layout; otherwise the normal one is used.
        if (this.portrait) {
            this.bottomView = new BottomLayoutPortrait(this.context, this.adData);
        } else {
            this.bottomView = new BottomLayoutNormal(this.context, this.adData);
        }

    }

    protected void initEndCard() {
        // Added last, so it draws over every other child until START hides it.
        this.endCardView = EndCardView.create(this.context);
        this.addView(this.endCardView);
    }

    protected void applyImmersive() {
        ViewHelper.setImmersive(this.context, this, true);
    }

    protected void initMask() {
        this.contentLayout = new RelativeLayout(this.context);
        this.contentLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.maskView = new View(this.context);
        this.maskView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 255 * 0.3 = 76.5, cast to 76: black at about 30% opacity, used for both the mask and the
        // video view's background.
        int bgColor = ColorUtils.setAlphaComponent(Color.BLACK, (int) (255.0F * 0.3F));
        this.maskView.setBackgroundColor(bgColor);
        this.contentLayout.addView(this.maskView);
        if (this.videoAd != null) {
            // The video view comes from the ad, so it exists only when a VideoAd was given.
            this.mediaView = this.videoAd.getVideoView();
            // Wraps the width and fills the height, centered and bottom-aligned.
            LayoutParams mediaParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            mediaParams.addRule(CENTER_IN_PARENT);
            mediaParams.addRule(ALIGN_PARENT_BOTTOM);
            this.mediaView.setBackgroundColor(bgColor);
            this.contentLayout.addView(this.mediaView, mediaParams);
        }

        this.addView(this.contentLayout);
    }

    protected void playExitAnimation() {
        // completeMode 1 leaves the views in place; any other mode, or no material, fades them
        // out.
        if (this.materialInfo == null || this.materialInfo.completeMode != 1) {
            this.animatorSet = new AnimatorSet();
            // A cubic Bezier with control points (0.3, 0) and (0.2, 1), giving a quick start and a
            // gentle finish.
            Interpolator fastOutSlowInInterpolator = PathInterpolatorCompat.create(0.3F, 0.0F, 0.2F, 1.0F);
            this.animatorSet.setDuration(500L);
            this.animatorSet.setInterpolator(fastOutSlowInInterpolator);
            ObjectAnimator maskAnim = ObjectAnimator.ofFloat(this.contentLayout, "alpha", 1.0F, 0.0F);
            ObjectAnimator buttonAnim = ObjectAnimator.ofFloat(this.bottomView, "alpha", 1.0F, 0.0F);
            ObjectAnimator itemAnim = ObjectAnimator.ofFloat(this.bottomLayout, "alpha", 1.0F, 0.0F);
            // The content layout, info layout and bar all fade from 1 to 0 together over 500 ms.
            this.animatorSet.play(maskAnim).with(buttonAnim).with(itemAnim);
            this.animatorSet.start();
        }

    }

    @Override
    protected void onAttachedToWindow() {
        // Clearing the flag lets callbacks act again, but the ticker stays stopped until the next
        // START or RESUME.
        this.detached = false;
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (this.blurredBitmap != null) {
            // Recycles the source bitmap given to setBlurBackground, and drops the reference so it
            // is not recycled twice.
            this.blurredBitmap.recycle();
            this.blurredBitmap = null;
        }

        if (this.animatorSet != null) {
            // end() jumps the fade to its final values rather than leaving it part-way.
            this.animatorSet.end();
        }

        // Removing pending ticks and then setting detached keeps any tick or blur update already
        // in flight from touching the views.
        this.handler.removeCallbacks(this.progressTicker);
        this.detached = true;
        super.onDetachedFromWindow();
    }
}
