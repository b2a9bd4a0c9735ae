/*
 * Runs TemplateExample.run inside a Robolectric activity and drives playback by hand through the
 * VideoView's shadow. It calls the prepared and completion listeners directly, lets the main
 * looper run, and prints the title, progress, volume and button visibility the example recorded.
 */
package com.ixtavio.example;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the template library's example under Robolectric, which stands in for the device and its
 * video player. README: the library's example command.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateLaunch {

    @Test
    public void launch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TemplateExample.Built built = TemplateExample.run(activity, "/sdcard/ad.mp4",
                "file:///android_asset/mobad/image.png");
        ShadowVideoView video = shadowOf(built.videoView);
        // The shadow reports 10000 ms as the video length, because no real file is decoded.
        video.setDuration(10000);
        MediaPlayer player = new MediaPlayer();
        // Calling the listener directly stores this player in the VideoViewAd, applies its volume
        // and sends START to the template.
        video.getOnPreparedListener().onPrepared(player);
        built.videoView.seekTo(4000);
        // Advances the main looper by 1 s so posted work runs; the printed position and duration
        // are 0 if the template reported no progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("[template] " + built.material.title + ": progress " + built.position + " of " + built.duration
                + " ms, volume " + built.videoAd.volume);
        // Completion is faked the same way and reaches the template as COMPLETE.
        video.getOnCompletionListener().onCompletion(player);
        System.out.println("[template] video complete; shimmer button shown: " + built.shimmer.isShown());
    }
}
