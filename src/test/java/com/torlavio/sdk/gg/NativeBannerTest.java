/*
 * Checks the native banner under both the classic and the advance setting. Each pass starts a
 * fresh game, shows the banner, compares its title with the ad data, checks it sits at the bottom
 * of the content view, closes it, and then runs backupServesTheNextLoad. A last game shows an
 * advance ad destroyed beforehand to check that it stays hidden and reports a SHOW_FAIL.
 */
package com.torlavio.sdk.gg;

import android.app.Activity;

import com.torlavio.sdk.R;
import com.torlavio.sdk.TestGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static com.torlavio.sdk.gg.AdTestSupport.*;
import static org.junit.Assert.*;

/** Job 18: native banner, classic and advance, with its backup ad. */
@RunWith(RobolectricTestRunner.class)
public class NativeBannerTest {

    @Test
    public void bannerShowsClosesAndTheBackupServesTheNextLoad() throws Exception {
        for (String advance : new String[]{"false", "true"}) {
            Activity game = TestGame.start("OPPO_AD_NATIVE_USE_ADVANCE", advance);
            ad().showNativeBanner();
            assertTrue(advance, shown(game, R.id.mar_banner_layout));
            assertEquals(title("100008"), text(game, R.id.mar_banner_title));
            // Equal bottom edges mean the banner sits flush with the bottom of the content view.
            assertEquals(advance, bottom(game, android.R.id.content), bottom(game, R.id.mar_banner_layout));
            game.findViewById(R.id.mar_banner_close).performClick();
            assertFalse(advance, shown(game, R.id.mar_banner_layout));
            TestGame.idleFor(1000); // the next ad loads; shows are 1 s apart at least

            // The loaded check reads the nativeBanner AdInst's loadState directly.
            backupServesTheNextLoad(game, ad()::showNativeBanner, R.id.mar_banner_close,
                    () -> inst(AdEvent.InstType.nativeBanner).loadState == AdEvent.LoadState.LOADED);
        }

        // An advance ad no longer valid at show time stays hidden and its show is reported failed.
        Activity game = TestGame.start("OPPO_AD_NATIVE_USE_ADVANCE", "true");
        // The count is taken first because earlier events stay in the log; the check is for
        // exactly one more.
        int failed = events(AdEvent.EventType.SHOW_FAIL, AdEvent.InstType.nativeBanner).size();
        // destroyAd is called by reflection on the instance's mNativeBannerAd, so the ad is no
        // longer valid when showNativeBanner runs.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(inst(AdEvent.InstType.nativeBanner), "mNativeBannerAd"), "destroyAd");
        ad().showNativeBanner();
        assertFalse(shown(game, R.id.mar_banner_layout));
        assertEquals(failed + 1, events(AdEvent.EventType.SHOW_FAIL, AdEvent.InstType.nativeBanner).size());
    }
}
