/*
 * Drives RewardVideoVerticalWhiteView with video events and a controlled clock to check its
 * progress ticker, end layout, mute button, blurred background and closing fade. One test runs the
 * example with a shadowed VideoView. The others use FakeVideo, a VideoAd whose position the test
 * sets by hand, and Probe, a subclass that records every position the template reports to its data
 * listener. Time moves only through idle, which advances the main looper's clock, so each
 * assertion follows a known number of one-second ticks.
 */
package com.ixtavio.mobad.template.rewardvertical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ixtavio.example.TemplateExample;
import com.ixtavio.mobad.core.video.VideoAd;
import com.ixtavio.mobad.model.AdData;
import com.ixtavio.mobad.template.cmn.VideoEvent;
import com.ixtavio.mobad.template.content.ContentBuilder;
import com.ixtavio.mobad.template.content.MaterialInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RewardVideoVerticalWhiteViewTest {

    /**
     * Runs every main-looper task that falls due within ms of looper time; idle(0) runs only what
     * is due already.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // Job 27: the example's VideoView events drive ticker, end layout, volume, background and exit fade.
    @Test
    public void exampleVideoDrivesTheTemplate() throws Exception {
        // Writes a 40 x 40 solid red PNG to a temporary file, so the cover image the example loads
        // has a known size and colour for the blur checks.
        File image = File.createTempFile("cover", ".png");
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(image)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TemplateExample.Built built = TemplateExample.run(activity, "/tmp/ad.mp4", image.getPath());
        ViewGroup template = (ViewGroup) built.template.getView();
        // The indexes follow the template's child order: background, content and end layout first,
        // a container holding the mute button at 3, and the loading view at 5.
        View background = template.getChildAt(0), content = template.getChildAt(1), endLayout = template.getChildAt(2);
        View loading = template.getChildAt(5);
        ShadowVideoView video = shadowOf(built.videoView);
        // The shadow reports a 10000 ms duration, which onPrepared passes through to
        // built.duration.
        video.setDuration(10000);
        MediaPlayer player = new MediaPlayer();

        // Preparing the player hides the loading view and applies the material's mute state to the
        // player's volume.
        video.getOnPreparedListener().onPrepared(player);
        assertEquals(10000, built.duration);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals("muteState 1 plays with sound", 1.0F, shadowOf(player).getLeftVolume(), 0);
        // Seeking to 3000 and letting one second pass makes the ticker report position 3000, and
        // the end layout is shown by then.
        built.videoView.seekTo(3000);
        idle(1000);
        assertEquals(3000, built.position);
        assertEquals(View.VISIBLE, endLayout.getVisibility());
        assertEquals("the white card sits at the bottom edge", template.getHeight(),
                ((RewardVideoVerticalWhiteView) built.template).bottomView.getBottom());

        // The mute button is the second child of the container at index 3; one click takes the
        // player's volume from 1 to 0.
        MuteButton mute = (MuteButton) ((ViewGroup) template.getChildAt(3)).getChildAt(1);
        mute.performClick();
        assertEquals(0.0F, shadowOf(player).getLeftVolume(), 0);

        MediaPlayer.OnInfoListener info = ReflectionHelpers.getField(built.videoView, "mOnInfoListener");
        // The blur finishes outside the main looper, so the loop polls up to 200 times, 25 ms
        // apart, running the looper each time until a background is set.
        info.onInfo(player, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        for (int i = 0; i < 200 && background.getBackground() == null; i++) {
            Thread.sleep(25);
            idle(0);
        }
        Bitmap blurred = ((BitmapDrawable) background.getBackground()).getBitmap();
        assertEquals("shrunk to a quarter", 10, blurred.getWidth());
        assertEquals("red, darkened", 0xFF660000, blurred.getPixel(5, 5));

        // Completion starts the closing fade; 600 ms of looper time is enough for the content's
        // alpha to reach 0.
        video.getOnCompletionListener().onCompletion(player);
        idle(600);
        assertEquals(0.0F, content.getAlpha(), 0);
    }

    /**
     * Position is set by the test and duration is fixed at 10000 ms; volume holds the last
     * setVolume argument and stays -1 until the first call.
     */
    static class FakeVideo implements VideoAd {
        long position;
        float volume = -1;
        final View view = new View(RuntimeEnvironment.getApplication());

        public long getCurrentPosition() { return position; }

        public long getDuration() { return 10000; }

        public void setVolume(float volume) { this.volume = volume; }

        public View getVideoView() { return view; }
    }

    /**
     * Records each position passed to the template's data listener; the duration argument is
     * dropped.
     */
    static class Probe extends RewardVideoVerticalWhiteView {
        final List<Long> ticks = new ArrayList<>();

        Probe(FakeVideo video, int displayType) {
            // The last argument is the display type; the tests show that types 1 and 2 create an
            // end layout and type 0 leaves it null.
            super(RuntimeEnvironment.getApplication(), new AdData(), video, true, displayType);
            setTemplateDataListener((position, duration) -> ticks.add(position));
        }
    }

    /**
     * Builds a splash material with a main URL, then sets the end-layout delay and complete mode
     * that the tests vary.
     */
    static MaterialInfo material(long endShowTime, int completeMode) {
        MaterialInfo info = new ContentBuilder().setMainInfo("http://a/m.png", null).buildSplash();
        info.endShowTime = endShowTime;
        info.completeMode = completeMode;
        return info;
    }

    @Test
    public void endLayoutWaitsForEndShowTimeAndRepeatedStartKeepsOneTicker() {
        FakeVideo video = new FakeVideo();
        Probe view = new Probe(video, 2);
        view.setMaterial(material(3000, 0));
        // Two START events must still give one ticker: after the ticks are cleared, one second of
        // looper time yields exactly one tick, not two.
        view.onVideoEvent(VideoEvent.START).onVideoEvent(VideoEvent.START);
        idle(0);
        view.ticks.clear();
        // At 2000 the end layout stays hidden; once the reported position reaches the 3000 ms
        // endShowTime, it is shown and the mute button is activated.
        video.position = 2000;
        idle(1000);
        assertEquals(List.of(2000L), view.ticks);
        assertEquals(View.GONE, view.endLayout.getVisibility());
        video.position = 3000;
        idle(1000);
        assertEquals(View.VISIBLE, view.endLayout.getVisibility());
        assertTrue(view.muteButton.isActivated());
    }

    @Test
    public void pauseResumeAndDetachControlTheTicker() {
        // START before any data listener is set starts playback without a progress report.
        new RewardVideoVerticalWhiteView(RuntimeEnvironment.getApplication(), new AdData(), new FakeVideo(), true, 0)
                .onVideoEvent(VideoEvent.START);
        FakeVideo video = new FakeVideo();
        Probe view = new Probe(video, 0);
        view.onVideoEvent(VideoEvent.START);
        idle(0);
        // While paused, 3000 ms of looper time yields no tick. After RESUME, 2000 ms yields three:
        // one at once, then one at each of 1000 and 2000.
        view.onVideoEvent(VideoEvent.PAUSE);
        view.ticks.clear();
        idle(3000);
        assertEquals(0, view.ticks.size());
        view.onVideoEvent(VideoEvent.RESUME);
        idle(2000);
        assertEquals(3, view.ticks.size());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // After the view is attached and then detached, a RESUME brings no ticks in 2000 ms.
        activity.setContentView(view);
        ((ViewGroup) view.getParent()).removeView(view);
        view.ticks.clear();
        view.onVideoEvent(VideoEvent.RESUME);
        idle(2000);
        assertEquals(0, view.ticks.size());
    }

    @Test
    public void completeModeOneKeepsTheContent() {
        Probe kept = new Probe(new FakeVideo(), 0);
        kept.setMaterial(material(0, 1));
        Probe faded = new Probe(new FakeVideo(), 0);
        // Complete mode 1 leaves the content fully opaque; faded has no material, and it fades
        // both its bottom layout and bottom view to 0 within 600 ms.
        kept.onVideoEvent(VideoEvent.COMPLETE);
        faded.onVideoEvent(VideoEvent.COMPLETE);
        idle(600);
        assertEquals(1.0F, kept.contentLayout.getAlpha(), 0);
        assertEquals(0.0F, faded.bottomLayout.getAlpha(), 0);
        assertEquals(0.0F, faded.bottomView.getAlpha(), 0);
    }

    @Test
    public void clicksReachBoundListenersEndLayoutOnlyForTypesOneAndTwo() {
        List<View> clicks = new ArrayList<>();
        FakeVideo video = new FakeVideo();
        Probe plain = new Probe(video, 0);
        // Display type 0 builds no end layout, and binding an end click listener on it does not
        // throw.
        assertNull(plain.endLayout);
        plain.bindEndClickListener(clicks::add).bindClickListener(clicks::add);
        // The general click listener sits on the video's own view, so a click there reports that
        // view.
        video.view.performClick();
        Probe withEnd = new Probe(new FakeVideo(), 1);
        withEnd.bindEndClickListener(clicks::add);
        withEnd.endLayout.performClick();
        // Only two clicks arrive, in this order: plain's video view, then withEnd's end layout.
        assertEquals(List.of(video.view, withEnd.endLayout), clicks);
    }

    @Test
    public void muteStateSetsTheVolumeAndTapsToggleIt() {
        FakeVideo video = new FakeVideo();
        Probe view = new Probe(video, 0);
        view.setMaterial(material(0, 0));
        // Setting the material applies its mute state at once; each later tap on the mute button
        // flips the volume between 1 and 0.
        assertEquals("0 is muted", 0.0F, video.volume, 0);
        view.muteButton.performClick();
        assertEquals(1.0F, video.volume, 0);
        view.muteButton.performClick();
        assertEquals(0.0F, video.volume, 0);
    }
}
