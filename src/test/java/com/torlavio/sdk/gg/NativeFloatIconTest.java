/*
 * Checks the float icon under the classic and the advance setting. It is shown at x 0.5 and y 0.25
 * of the screen, its parent's margins must equal those fractions of the display size, a close
 * hides it, and backupServesTheNextLoad repeats the same show call to check the backup path.
 */
package com.torlavio.sdk.gg;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.torlavio.sdk.R;
import com.torlavio.sdk.TestGame;
import com.torlavio.sdk.gg.oppo.OppoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.torlavio.sdk.gg.AdTestSupport.*;
import static org.junit.Assert.*;

/** Job 19: float icon at screen fractions x, y, classic and advance, with its backup ad. */
@RunWith(RobolectricTestRunner.class)
public class NativeFloatIconTest {

    @Test
    public void iconSitsAtTheScreenFractionAndTheBackupServesTheNextLoad() {
        for (String advance : new String[]{"false", "true"}) {
            Activity game = TestGame.start("OPPO_AD_NATIVE_USE_ADVANCE", advance);
            OppoAd ad = ad();
            assertTrue(advance, ad.getFloatIconFlag());
            ad.showFloatIcon(0.5, 0.25);
            View icon = game.findViewById(R.id.mar_paster_layout);
            assertTrue(advance, icon.isShown());
            DisplayMetrics dm = game.getResources().getDisplayMetrics();
            // The margins sit on the icon's parent, not on the icon layout itself.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) ((View) icon.getParent()).getLayoutParams();
            // With fractions 0.5 and 0.25 the margins are width / 2 and height / 4; a 480 by 800
            // pixel display gives 240 and 200.
            assertEquals(dm.widthPixels / 2, lp.leftMargin);
            assertEquals(dm.heightPixels / 4, lp.topMargin);
            game.findViewById(R.id.mar_paster_close).performClick();
            assertFalse(advance, icon.isShown());
            TestGame.idleFor(1000); // the next ad loads; shows are 1 s apart at least

            backupServesTheNextLoad(game, () -> ad.showFloatIcon(0.5, 0.25), R.id.mar_paster_close,
                    ad::getFloatIconFlag);
        }
    }
}
