/*
 * Checks the native lucency ad under the classic and the advance setting along one timeline on the
 * looper's clock. It is shown at x 0.5 and y 0.25, replaced by a new view every 30 s, held while
 * the SDK is paused, timed again from the resume, and stopped by a close. A refresh is detected by
 * view identity: a different mar_lucency_lay view means the ad was shown again.
 */
package com.torlavio.sdk.gg;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.R;
import com.torlavio.sdk.TestGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.torlavio.sdk.gg.AdTestSupport.*;
import static org.junit.Assert.*;

/** Job 20: native lucency at x, y, classic and advance; it comes back every 30 s, paused with the activity. */
@RunWith(RobolectricTestRunner.class)
public class NativeLucencyTest {

    @Test
    public void lucencyComesBackEvery30sExceptWhilePausedOrClosed() {
        for (String advance : new String[]{"false", "true"}) {
            Activity game = TestGame.start("OPPO_AD_NATIVE_USE_ADVANCE", advance);
            assertTrue(advance, ad().getNativeLucencyFlag());
            ad().showNativeLucency(0.5, 0.25);
            View first = game.findViewById(R.id.mar_lucency_lay);
            assertTrue(advance, first.isShown());
            DisplayMetrics dm = game.getResources().getDisplayMetrics();
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)
                    game.findViewById(R.id.mar_lucency_linlay).getLayoutParams();
            // For fractions 0.5 and 0.25 the margins on mar_lucency_linlay are width / 2 and
            // height / 4 of the display.
            assertEquals(dm.widthPixels / 2, lp.leftMargin);
            assertEquals(dm.heightPixels / 4, lp.topMargin);

            TestGame.idleFor(30_000);
            View second = game.findViewById(R.id.mar_lucency_lay);
            assertNotSame(advance, first, second);
            assertTrue(advance, second.isShown());

            // the game forwards its pause: no refresh while paused, 30 s after the resume
            MARSDK.getInstance().onPause();
            // Sixty seconds paused would cover two refreshes, yet the same view stays.
            TestGame.idleFor(60_000);
            assertSame(advance, second, game.findViewById(R.id.mar_lucency_lay));
            MARSDK.getInstance().onResume();
            // 29 s after the resume the old view is still there and one more second brings a new
            // one, so the 30 s count starts again at the resume.
            TestGame.idleFor(29_000);
            assertSame(advance, second, game.findViewById(R.id.mar_lucency_lay));
            TestGame.idleFor(1_000);
            View third = game.findViewById(R.id.mar_lucency_lay);
            assertNotSame(advance, second, third);

            // a close ends the cycle
            game.findViewById(R.id.mar_lucency_close).performClick();
            assertFalse(advance, third.isShown());
            // After the close, 60 s brings no new view and the old one stays hidden.
            TestGame.idleFor(60_000);
            assertSame(advance, third, game.findViewById(R.id.mar_lucency_lay));
            assertFalse(advance, third.isShown());
        }
    }
}
