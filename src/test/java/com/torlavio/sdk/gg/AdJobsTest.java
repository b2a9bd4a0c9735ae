/*
 * Drives the ad plugin end to end as a game would. TestGame.start brings up the activity and the
 * SDK, the ad calls go through OppoAd, and the tests click the shown views and run the main looper
 * with idle or idleFor. Results are checked in the view tree, in the MARSDK-AD event lines read by
 * events(), and in the strings the game received in TestGame.received. Each test starts a fresh
 * game, so counts such as the number of LOAD events include the loads made at start.
 */
package com.torlavio.sdk.gg;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.R;
import com.torlavio.sdk.TestGame;
import com.torlavio.sdk.gg.AdEvent.EventType;
import com.torlavio.sdk.gg.AdEvent.InstType;
import com.torlavio.sdk.gg.oppo.OppoAd;
import com.torlavio.sdk.gg.oppo.OppoAdCtrl;
import com.torlavio.sdk.utils.MARGgUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.stream.Collectors;

import static com.torlavio.sdk.gg.AdTestSupport.ad;
import static com.torlavio.sdk.gg.AdTestSupport.events;
import static com.torlavio.sdk.gg.AdTestSupport.inst;
import static com.torlavio.sdk.gg.AdTestSupport.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 11-15 and 23: the ad plugin as a game drives it, through the ad stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {


    @Test
    public void startLoadsEveryConfiguredAdAndExitWithTheActivity() {
        TestGame.start();
        assertNotNull(MobAdManager.getInstance().getContext());
        // Start creates one AdInst per InstType, and every configured ad finishes its first load
        // before the flags are read.
        assertEquals(InstType.values().length, OppoAdCtrl.Inst().adInsts.size());
        OppoAd ad = ad();
        assertTrue(ad.getIntersFlag() && ad.getIntersVideoFlag() && ad.getVideoFlag() && ad.getNativeIntersFlag()
                && ad.getBigNativeFlag() && ad.getFloatIconFlag() && ad.getNativeLucencyFlag() && ad.getNativeSplashFlag());

        // Result 61 makes new ads; their flags stay down until the service answers.
        MARSDK.getInstance().onResult(61, "again");
        assertFalse(ad.getIntersFlag() || ad.getVideoFlag());
        TestGame.idle();
        assertTrue(ad.getIntersFlag() && ad.getVideoFlag());

        // Destroying the SDK exits the ad service, which clears the context it was given at start.
        MARSDK.getInstance().onDestroy();
        assertNull(MobAdManager.getInstance().getContext());
    }

    @Test
    public void bannerShowsInAContainerAtThePositionAndHides() {
        Activity activity = TestGame.start();
        ad().showBanner(MARGgUtils.POS_TOP);
        TestGame.idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner container is the last child added to the content view; its gravity is masked
        // to the vertical bits because only the top placement is checked.
        View container = content.getChildAt(content.getChildCount() - 1);
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);
        assertNotNull(shownText(container, "Banner ad"));
        assertEquals(1, events(EventType.SHOW, InstType.banner).size());

        ad().hideBanner();
        // Hiding keeps the container in the tree but sets it GONE and reports one CLOSE.
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(1, events(EventType.CLOSE, InstType.banner).size());
    }

    @Test
    public void interstitialTemplateShowsAndItsCloseHidesTheStatusBar() {
        Activity activity = TestGame.start();
        ad().showInters();
        TestGame.idle();
        View template = activity.findViewById(R.id.oppo_template_content);
        assertTrue(template.isShown());
        assertNotNull(shownText(template, "Interstitial ad"));

        // Clicking the close text hides the template and sets the decor view's system UI
        // visibility, which is compared as a whole value.
        shownText(template, "X").performClick();
        assertFalse(template.isShown());
        assertEquals(0x00001706, activity.getWindow().getDecorView().getSystemUiVisibility());
        assertEquals(1, events(EventType.CLOSE, InstType.inters).size());
        TestGame.idle();
        // Two LOAD events: one at start and one after the close, posted to the looper, which is
        // why the idle comes first.
        assertEquals(2, events(EventType.LOAD, InstType.inters).size());
        assertTrue(ad().getIntersFlag());
    }

    @Test
    public void interstitialVideoShowsAndLoadsTheNextAfterItsClose() {
        Activity activity = TestGame.start();
        assertTrue(ad().getIntersVideoFlag());
        ad().showIntersVideo();
        TestGame.idle();
        View decor = activity.getWindow().getDecorView();
        assertNotNull(shownText(decor, "Interstitial video ad"));
        assertEquals(1, events(EventType.SHOW, InstType.intersVideo).size());

        // The close removes the video's text from the decor; its reload runs only once the looper
        // is idled, giving the second LOAD.
        shownText(decor, "X").performClick();
        assertNull(shownText(decor, "Interstitial video ad"));
        TestGame.idle();
        assertEquals(1, events(EventType.CLOSE, InstType.intersVideo).size());
        assertEquals(2, events(EventType.LOAD, InstType.intersVideo).size());
        assertTrue(ad().getIntersVideoFlag());
    }

    @Test
    public void rewardVideoAnswers1WhenWatchedAnd0WhenClosedEarly() {
        Activity activity = TestGame.start();
        View decor = activity.getWindow().getDecorView();

        ad().showVideo();
        // 1500 ms lets the first video run long enough to count as watched; the second show gets
        // only 500 ms before its close, which counts as an early close.
        TestGame.idleFor(1500);
        // A landing page opened from the watched video and closed after it adds no second result.
        IRewardVideoAdListener listener = ReflectionHelpers.getField(ReflectionHelpers.getField(inst(InstType.video), "mRewardVideoAd"), "listener");
        // The listener is read by reflection from the video AdInst's mRewardVideoAd, so the test
        // can fire the landing page callbacks itself.
        listener.onLandingPageOpen();
        shownText(decor, "X").performClick();
        listener.onLandingPageClose();
        TestGame.idle();
        assertTrue(ad().getVideoFlag());
        ad().showVideo();
        TestGame.idleFor(500);
        shownText(decor, "X").performClick();

        // Only results starting with "100 " are kept: the watched video gives 1 and the early
        // close 0, in that order, with one REWARD event in all.
        assertEquals(Arrays.asList("100 1", "100 0"),
                TestGame.received.stream().filter(r -> r.startsWith("100 ")).collect(Collectors.toList()));
        assertEquals(1, events(EventType.REWARD, InstType.video).size());
    }

    @Test
    public void eventsCarryIdEcpmAndRevenue() {
        Activity activity = TestGame.start();
        ad().showInters();
        TestGame.idle();
        ViewGroup template = activity.findViewById(R.id.oppo_template_content);
        // Clicking the template's first child reports a CLICK, so all four event kinds exist for
        // the same ad.
        template.getChildAt(0).performClick();
        shownText(template, "X").performClick();
        for (EventType kind : new EventType[]{EventType.LOAD, EventType.SHOW, EventType.CLICK, EventType.CLOSE}) {
            // Every event line carries the same id, plugin name, ecpm and revenue: an ecpm of 25.0
            // gives 25.0 / 1000 = 0.025.
            assertTrue(kind + "", events(kind, InstType.inters).get(0).contains(
                    "adId=100003, adPlugName=oppo, ecpm=25.0, revenue=0.025"));
        }
        assertTrue(events(EventType.LOAD, InstType.nativeBanner).get(0).contains("adId=100008"));

        // An advance ad takes ecpm from its data; revenue is ecpm / 1000 either way.
        TestGame.start("OPPO_AD_NATIVE_USE_ADVANCE", "true");
        // The second LOAD line is read because the first game start already logged a native
        // interstitial load.
        String load = events(EventType.LOAD, InstType.nativeInters).get(1);
        // With the advance setting the ecpm is 20.0, giving 20.0 / 1000 = 0.02 revenue, and the
        // extra data carries the posId.
        assertTrue(load, load.contains("adId=100006, adPlugName=oppo, ecpm=20.0, revenue=0.02, adEventExtra={"));
        assertTrue(load, load.contains("posId=100006"));
    }
}
