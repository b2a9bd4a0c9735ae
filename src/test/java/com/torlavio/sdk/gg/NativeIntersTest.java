/*
 * Checks the native interstitial under the classic and the advance setting. The first test shows
 * the default layout, closes it and expects a reload. The second turns on
 * native_inters_random_style_switch so a plaque layout is shown instead, waiting with await
 * because its image loads off the main thread, and then shows a destroyed ad to see a SHOW_FAIL.
 * The third runs in landscape and checks that the plaque's media keeps a 16:9 ratio inside the
 * screen.
 */
package com.torlavio.sdk.gg;

import android.app.Activity;
import android.view.View;

import com.torlavio.sdk.R;
import com.torlavio.sdk.TestGame;
import com.torlavio.sdk.gg.oppo.OppoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import static com.torlavio.sdk.gg.AdTestSupport.*;
import static org.junit.Assert.*;

/** Job 16: native interstitial, classic and advance, and the plaque under the random-style switch. */
@RunWith(RobolectricTestRunner.class)
public class NativeIntersTest {

    @Test
    public void bothVariantsShowTheDefaultLayoutAndCloseLoadsTheNext() throws Exception {
        for (String advance : new String[]{"false", "true"}) {
            Activity game = TestGame.start("OPPO_AD_NATIVE_USE_ADVANCE", advance);
            OppoAd ad = ad();
            assertTrue(advance, ad.getNativeIntersFlag());
            ad.showNativeInters();
            assertTrue(advance, shown(game, R.id.mar_inters_layout));
            assertEquals(title("100006"), text(game, R.id.mar_inters_title));

            game.findViewById(R.id.mar_inters_close).performClick();
            assertFalse(advance, shown(game, R.id.mar_inters_layout));
            // The reload after the close is posted, so the flag is read only after the looper has
            // run.
            TestGame.idle();
            assertTrue(advance, ad.getNativeIntersFlag());
        }
    }

    @Test
    public void randomStyleSwitchShowsThePlaqueWithTheBigImage() throws Exception {
        for (String advance : new String[]{"false", "true"}) {
            Activity game = TestGame.start("OPPO_AD_NATIVE_USE_ADVANCE", advance);
            store("native_inters_random_style_switch", true);
            ad().showNativeInters();
            await(() -> shown(game, R.id.rf_layout));
            assertTrue(advance, shown(game, R.id.rf_layout));
            assertFalse(shown(game, R.id.mar_inters_layout));
            assertEquals(title("100006"), text(game, R.id.title_text));

            game.findViewById(R.id.close_view).performClick();
            // The plaque is removed from the view tree on close rather than hidden, so
            // findViewById returns null.
            assertNull(advance, game.findViewById(R.id.rf_layout));
            TestGame.idle();
            assertTrue(advance, ad().getNativeIntersFlag());

            // An ad no longer valid at show time stays off the screen and its show is reported failed.
            int failed = events(AdEvent.EventType.SHOW_FAIL, AdEvent.InstType.nativeInters).size();
            ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(inst(AdEvent.InstType.nativeInters), "mNativeIntersAd"), "destroyAd");
            // Waiting a second keeps the next show outside the minimum time between shows, so a
            // refused show cannot be mistaken for the failure under test.
            TestGame.idleFor(1000);
            ad().showNativeInters();
            // await gives the plaque its full chance to appear; it must still be absent when the
            // wait runs out.
            await(() -> shown(game, R.id.rf_layout));
            assertFalse(advance, shown(game, R.id.rf_layout));
            assertEquals(advance, failed + 1, events(AdEvent.EventType.SHOW_FAIL, AdEvent.InstType.nativeInters).size());
        }
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void plaqueInLandscapeFitsTheScreenWithTheArtsRatio() throws Exception {
        Activity game = TestGame.start();
        store("native_inters_random_style_switch", true);
        ad().showNativeInters();
        // The height check waits until the image has loaded and the layout has a real size, not
        // just until it is shown.
        await(() -> shown(game, R.id.rf_layout) && game.findViewById(R.id.rf_layout).getHeight() > 100);
        View media = game.findViewById(R.id.rf_layout), content = game.findViewById(android.R.id.content);
        // 16 / 9 is about 1.78; the 0.05 tolerance allows for the pixel sizes being rounded.
        assertEquals(16 / 9f, media.getWidth() / (float) media.getHeight(), 0.05f);
        // A dialog narrower than the content view shows the plaque was sized to fit the screen
        // rather than laid out at full width.
        assertTrue(game.findViewById(R.id.dialog_layout).getWidth() < content.getWidth());
    }
}
