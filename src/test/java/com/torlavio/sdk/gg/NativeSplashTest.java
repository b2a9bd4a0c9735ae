/*
 * Checks the native splash under the classic and the advance setting: its title, app name and
 * version, its bottom bar at the bottom of the content view, its running button animation, and a
 * countdown on the close text that hides the splash after 5 s. The second test closes the splash
 * early and shows it again to check that the countdown starts over from five. Time moves through
 * seconds(), one second per step.
 */
package com.torlavio.sdk.gg;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;

import com.torlavio.sdk.R;
import com.torlavio.sdk.TestGame;
import com.torlavio.sdk.utils.GUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.torlavio.sdk.gg.AdTestSupport.*;
import static org.junit.Assert.*;

/** Job 21: native splash, classic and advance, with its 5 s skip countdown. */
@RunWith(RobolectricTestRunner.class)
public class NativeSplashTest {

    @Test
    public void splashCountsDownFiveSecondsThenHides() throws Exception {
        for (String advance : new String[]{"false", "true"}) {
            Activity game = TestGame.start("OPPO_AD_NATIVE_USE_ADVANCE", advance);
            assertTrue(advance, ad().getNativeSplashFlag());
            ad().showNativeSplash();
            assertTrue(advance, shown(game, R.id.mar_splash_layout));
            assertEquals(title("100011"), text(game, R.id.mar_splash_title));
            assertEquals(GUtils.getAppName(game).toString(), text(game, R.id.mar_splash_name));
            assertEquals(advance, "1.0.0", text(game, R.id.mar_splash_version));
            assertEquals(advance, bottom(game, android.R.id.content), bottom(game, R.id.mar_splash_bottom));
            assertTrue(((AnimationDrawable) game.findViewById(R.id.mar_splash_btn).getBackground()).isRunning());

            // After 1 s the close text shows 4s left and after 4 s it shows 1s; the fifth second
            // hides the splash, and the flag returns once the reload has run.
            seconds(1);
            assertEquals(advance, "跳过 4s", text(game, R.id.mar_splash_close));
            seconds(3);
            assertEquals(advance, "跳过 1s", text(game, R.id.mar_splash_close));
            assertTrue(advance, shown(game, R.id.mar_splash_layout));
            seconds(1);
            assertFalse(advance, shown(game, R.id.mar_splash_layout));
            TestGame.idle();
            assertTrue(advance, ad().getNativeSplashFlag());
        }
    }

    @Test
    public void aSkippedSplashShownAgainStillGetsItsFiveSeconds() {
        for (String advance : new String[]{"false", "true"}) {
            Activity game = TestGame.start("OPPO_AD_NATIVE_USE_ADVANCE", advance);
            ad().showNativeSplash();
            game.findViewById(R.id.mar_splash_close).performClick();
            assertFalse(advance, shown(game, R.id.mar_splash_layout));
            // Shown again a second after the skip, the splash gets a fresh countdown: 4 s into the
            // new show it still has 1 s left instead of counting from the first show.
            seconds(1);
            ad().showNativeSplash();
            seconds(4);
            assertTrue(advance, shown(game, R.id.mar_splash_layout));
            assertEquals(advance, "跳过 1s", text(game, R.id.mar_splash_close));
        }
    }

    /** The countdown ticks once a second, each tick timed from the one before. */
    private static void seconds(int n) {
        // Each step runs the tick due in that second, which posts the following tick before the
        // clock moves on.
        for (int i = 0; i < n; i++) {
            TestGame.idleFor(1000);
        }
    }
}
