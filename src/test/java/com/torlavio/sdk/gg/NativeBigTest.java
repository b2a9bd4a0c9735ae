/*
 * Checks the big native ad under the classic and the advance setting. For each stored
 * native_big_type value it shows the ad, compares the button text and title, closes it and waits a
 * second before the next show. After the types, backupServesTheNextLoad checks that the backup ad
 * alone brings the flag back up.
 */
package com.torlavio.sdk.gg;

import android.app.Activity;

import com.torlavio.sdk.R;
import com.torlavio.sdk.TestGame;
import com.torlavio.sdk.gg.oppo.OppoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.torlavio.sdk.gg.AdTestSupport.*;
import static org.junit.Assert.*;

/** Job 17: native big, classic and advance, its layout by the stored native_big_type, its backup ad. */
@RunWith(RobolectricTestRunner.class)
public class NativeBigTest {

    @Test
    public void storedTypePicksTheLayoutAndTheBackupServesTheNextLoad() throws Exception {
        // native_big_type -> the word on the layout's button (activity_big_native, 2, 3)
        String[][] types = {{"bigPicDownload", "立即下载"}, {"bigPicContinue", "继续游戏"},
                {"", "查看详情"}, {"bigPicOther", "查看详情"}};
        for (String advance : new String[]{"false", "true"}) {
            Activity game = TestGame.start("OPPO_AD_NATIVE_USE_ADVANCE", advance);
            OppoAd ad = ad();
            for (String[] t : types) {
                // The type is written before each show and the layout changes with it, so it is
                // read when the ad is shown, not at start.
                store("native_big_type", t[0]);
                assertTrue(advance + t[0], ad.getBigNativeFlag());
                ad.showBigNative();
                assertTrue(shown(game, R.id.mar_paster_layout));
                assertEquals(advance + t[0], t[1], text(game, R.id.mar_paster_click_btn));
                assertEquals(title("100007"), text(game, R.id.mar_paster_title));
                game.findViewById(R.id.mar_paster_close).performClick();
                assertFalse(shown(game, R.id.mar_paster_layout));
                TestGame.idleFor(1000); // the next ad loads; shows are 1 s apart at least
            }
            // The flag getter itself serves as the loaded check for the backup path.
            backupServesTheNextLoad(game, ad::showBigNative, R.id.mar_paster_close, ad::getBigNativeFlag);
        }
    }
}
