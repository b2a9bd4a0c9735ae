/*
 * Builds a full-screen reward-video ad on an activity and returns everything it built, so a caller
 * or test can inspect it. A VideoView is wrapped as a VideoAd and handed to a creator chain, which
 * picks the portrait or landscape template from the current orientation. The VideoView's prepare,
 * info and completion callbacks become VideoEvents for the template, and the template's progress
 * reports are copied into the returned Built. All listeners and the content view are set before
 * setVideoPath and start, so the player's callbacks find them already in place.
 */
package com.ixtavio.example;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.ixtavio.mobad.core.video.VideoAd;
import com.ixtavio.mobad.model.AdData;
import com.ixtavio.mobad.template.AdTemplate;
import com.ixtavio.mobad.template.TemplateConfig;
import com.ixtavio.mobad.template.cmn.VideoEvent;
import com.ixtavio.mobad.template.content.ContentBuilder;
import com.ixtavio.mobad.template.content.MaterialInfo;
import com.ixtavio.mobad.template.creator.CreatorChain;
import com.ixtavio.mobad.template.creator.TemplateCreator;
import com.ixtavio.mobad.template.data.MaterialData;
import com.ixtavio.mobad.template.rewardvertical.RewardVideoVerticalWhiteView;
import com.ixtavio.mobad.template.widget.ShimmerView;

/**
 * The template library's example, as a caller uses it: a reward-video template fed by a VideoView,
 * and a shimmering button.
 */
public class TemplateExample {

    /**
     * Template ids that each creator compares with the id the chain asks for; run asks for 1
     * unless the screen is landscape.
     */
    public static final int TEMPLATE_PORTRAIT = 1;
    public static final int TEMPLATE_LANDSCAPE = 2;

    /** What run built; position and duration are the last progress the template reported. */
    public static class Built {
        /**
         * Set by run from ContentBuilder.buildSplash; endShowTime and muteState are written onto
         * it afterwards.
         */
        public MaterialInfo material;
        public VideoView videoView;
        public VideoViewAd videoAd;
        public AdTemplate template;
        public ShimmerView shimmer;
        /**
         * Written only by the template's TemplateDataListener, so both stay 0 until the template
         * first calls onProgress.
         */
        public long position, duration;
    }

    /** The caller's video: an Android VideoView, with the volume kept for its player. */
    public static class VideoViewAd implements VideoAd {
        final VideoView view;
        /**
         * Null until the VideoView reports it is prepared; until then setVolume can only remember
         * the value.
         */
        MediaPlayer player;
        /**
         * Kept here so a volume chosen before preparation is applied once the player arrives in
         * onPrepared.
         */
        public float volume = 1.0F;

        VideoViewAd(VideoView view) {
            this.view = view;
        }

        /**
         * VideoView reports milliseconds as an int, which is widened to the interface's long.
         */
        public long getCurrentPosition() { return view.getCurrentPosition(); }

        public long getDuration() { return view.getDuration(); }

        /**
         * Stores the value first, then applies it to both channels only if a player already
         * exists; otherwise onPrepared applies it later.
         */
        public void setVolume(float volume) {
            this.volume = volume;
            if (player != null) {
                player.setVolume(volume, volume);
            }
        }

        public View getVideoView() { return view; }
    }

    /**
     * Both creators share one VideoAd and differ only in the id they answer to and the portrait
     * flag passed to the template.
     */
    static TemplateCreator creator(final int id, final VideoAd videoAd, final boolean portrait) {
        return new TemplateCreator() {
            @Override
            public AdTemplate create(Context context, int templateId, MaterialData materialData, AdTemplate.TemplateDataListener dataListener, AdData adData, TemplateConfig templateConfig) {
                // Any other id gives null, which TemplateCreator defines as having no template for
                // that id.
                if (templateId != id) {
                    return null;
                }
                // setTemplateDataListener returns the template itself, so its result can be
                // returned directly.
                return new RewardVideoVerticalWhiteView(context, adData, videoAd, portrait, 1).setTemplateDataListener(dataListener);
            }
        };
    }

    /**
     * Plays videoPath in a reward-video template (imageUrl is its blurred background) and shows a
     * shimmering button above it, as the activity's content.
     */
    public static Built run(Activity activity, String videoPath, String imageUrl) {
        // Final so the anonymous listeners below can write into it after run has returned.
        final Built built = new Built();
        built.material = new ContentBuilder().setTitle("Ixtavio Quest").setSubtitle("Play the new season")
                .setMainInfo(imageUrl, null).buildSplash();
        // Per MaterialInfo, the end layout appears once playback reaches 3000 ms; muteState 1
        // starts with sound on.
        built.material.endShowTime = 3000L;
        built.material.muteState = 1;

        built.videoView = new VideoView(activity);
        built.videoAd = new VideoViewAd(built.videoView);
        CreatorChain chain = new CreatorChain.Builder()
                .addCreator(creator(TEMPLATE_LANDSCAPE, built.videoAd, false))
                .addCreator(creator(TEMPLATE_PORTRAIT, built.videoAd, true))
                .build();
        // Every orientation other than landscape counts as portrait: for example,
        // ORIENTATION_UNDEFINED selects TEMPLATE_PORTRAIT (1).
        boolean portrait = activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        built.template = chain.create(activity, portrait ? TEMPLATE_PORTRAIT : TEMPLATE_LANDSCAPE, new MaterialData(),
                new AdTemplate.TemplateDataListener() {
                    @Override
                    public void onProgress(long position, long duration) {
                        built.position = position;
                        built.duration = duration;
                    }
                }, new AdData(), new TemplateConfig());
        // The material is applied only after the chain has created the template, because the
        // creators never receive it.
        built.template.setMaterial(built.material);

        // The video's own events drive the template.
        built.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Storing the player lets later setVolume calls reach it; the saved volume is
                // applied at once, then the template gets START.
                built.videoAd.player = mp;
                mp.setVolume(built.videoAd.volume, built.videoAd.volume);
                built.template.onVideoEvent(VideoEvent.START);
            }
        });
        built.videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Only these three info codes are forwarded; any other code is ignored.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    built.template.onVideoEvent(VideoEvent.RENDERFIRSTFRAME);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    built.template.onVideoEvent(VideoEvent.BUFFERINGSTART);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    built.template.onVideoEvent(VideoEvent.BUFFERINGEND);
                }
                // Returning false reports the info as unhandled to MediaPlayer.
                return false;
            }
        });
        built.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                built.template.onVideoEvent(VideoEvent.COMPLETE);
            }
        });

        // The button starts animating immediately, independent of video progress.
        built.shimmer = new ShimmerView(activity).setText("Install now").setColor(Color.parseColor("#25A0D1")).start();
        FrameLayout root = new FrameLayout(activity);
        // Added first, the template lies underneath; the shimmer, added second, is drawn above it.
        root.addView(built.template.getView());
        root.addView(built.shimmer);
        activity.setContentView(root);
        // Playback is requested last, after every listener and the content view exist.
        built.videoView.setVideoPath(videoPath);
        built.videoView.start();
        return built;
    }
}
