/*
 * Checks the splash activities. The portrait one, launched with no stored isFirstLaunch, skips the
 * ad and starts the game activity. Started from the game by showSplash, it shows the ad and
 * finishes with result 1001 after it. The landscape one, chosen by OPPO_AD_SPLASH_ORIENTATION and
 * launched directly, starts the game itself after the ad. The child count of the content view
 * tells whether the ad was added over the splash layout, and moving the clock 3 s lets the ad end.
 */
package com.torlavio.sdk.gg;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.torlavio.sdk.TestGame;
import com.torlavio.sdk.gg.oppo.SplashLandAdActivity;
import com.torlavio.sdk.gg.oppo.SplashPortAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.torlavio.sdk.gg.AdTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 22: the splash activity, portrait or landscape; first launch skips the ad. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The class name of the game activity the splash starts when it does not return to a caller.
     */
    private static final String GAME = "org.cocos2dx.javascript.AppActivity";

    @Test
    public void firstLaunchSkipsTheAdAndStartsTheGame() {
        TestGame.start();
        // No isFirstLaunch value is stored yet, so this launch is treated as the first and the ad
        // is skipped.
        Activity splash = Robolectric.buildActivity(SplashPortAdActivity.class).setup().get();
        assertEquals(GAME, shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(0, content(splash).getChildCount()); // no ad
    }

    @Test
    public void fromTheGameTheAdShowsAndTheSplashReturns1001() {
        Activity game = TestGame.start();
        // Storing false for isFirstLaunch lets the ad be shown.
        store("isFirstLaunch", false);
        ad().showSplash();
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(SplashPortAdActivity.class.getName(), started.getComponent().getClassName());
        // The splash is started for a result with request code 1001, which it also sets as its
        // result code when it finishes.
        assertEquals(1001, shadowOf(game).getNextStartedActivityForResult().requestCode);

        Activity splash = Robolectric.buildActivity(SplashPortAdActivity.class, started).setup().get();
        TestGame.idle();
        assertEquals(2, content(splash).getChildCount()); // the splash layout and the ad over it
        assertFalse(splash.isFinishing());
        TestGame.idleFor(3000);
        assertTrue(splash.isFinishing());
        assertEquals(1001, shadowOf(splash).getResultCode());
        // Started for a result, the splash returns to the game instead of starting it again.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void landscapeSettingOpensTheLandscapeSplashWhichStartsTheGameAfterTheAd() {
        Activity game = TestGame.start("OPPO_AD_SPLASH_ORIENTATION", "landscape");
        store("isFirstLaunch", false);
        ad().showSplash();
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(SplashLandAdActivity.class.getName(), started.getComponent().getClassName());

        // launched by the system, not from the game, with OPPO_AD_SPLASH_AUTO set
        Activity splash = Robolectric.buildActivity(SplashLandAdActivity.class).setup().get();
        TestGame.idle();
        assertEquals(2, content(splash).getChildCount());
        // Nothing is started while the ad runs; after 3 s the landscape splash starts the game
        // itself.
        assertNull(shadowOf(splash).getNextStartedActivity());
        TestGame.idleFor(3000);
        assertEquals(GAME, shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The content view holds no children when the ad is skipped, and two when it is shown: the
     * splash layout and the ad over it.
     */
    private static ViewGroup content(Activity a) {
        return a.findViewById(android.R.id.content);
    }
}
