/*
 * Checks the retry and pacing rules of an ad instance through the game's ad plugin. Each test
 * starts a fresh game with TestGame.start, makes the ad calls, then moves the main looper's clock
 * with idleFor so that delayed reloads and the time between shows take effect. Results come from
 * the reported event log lines read by events() and from the interstitial AdInst's errorLoadTimes
 * counter.
 */
package com.torlavio.sdk.gg;

import com.torlavio.sdk.TestGame;
import com.torlavio.sdk.gg.AdEvent.EventType;
import com.torlavio.sdk.gg.AdEvent.InstType;
import com.torlavio.sdk.gg.oppo.OppoAdCtrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.torlavio.sdk.gg.AdTestSupport.ad;
import static com.torlavio.sdk.gg.AdTestSupport.events;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rules of AdInst and AdCtrl: failed loads and their retries, flags, the time between shows. */
@RunWith(RobolectricTestRunner.class)
public class AdInstRulesTest {


    @Test
    public void unknownPositionIdFailsAndIsRetriedOnlyUpToTheBound() {
        // 999999 is the only interstitial id here and its load fails, so the flag stays down and
        // the show reports no SHOW event.
        TestGame.start("OPPO_AD_POPUP_POS_ID", "999999");
        assertFalse(ad().getIntersFlag());
        ad().showInters();
        assertEquals(0, events(EventType.SHOW, InstType.inters).size());

        // Waiting two delays past the bound gives every allowed retry time to run; counting
        // exactly MAX_ERROR_LOAD_TIMES failures then shows that no further retry followed.
        TestGame.idleFor(AdInst.RELOAD_DELAY * (AdInst.MAX_ERROR_LOAD_TIMES + 2));
        assertEquals(AdInst.MAX_ERROR_LOAD_TIMES, events(EventType.LOAD_FAIL, InstType.inters).size());
        assertEquals(AdInst.MAX_ERROR_LOAD_TIMES, OppoAdCtrl.Inst().adInsts.get(InstType.inters).errorLoadTimes);
        assertFalse(ad().getIntersFlag());
    }

    @Test
    public void failedLoadIsRetriedWithTheNextIdAfterTheDelay() {
        TestGame.start("OPPO_AD_POPUP_POS_ID", "999999;100003");
        assertFalse(ad().getIntersFlag());
        // One millisecond short of RELOAD_DELAY the retry has not run; the next millisecond runs
        // it with the second id, 100003, whose success resets errorLoadTimes to 0.
        TestGame.idleFor(AdInst.RELOAD_DELAY - 1);
        assertFalse(ad().getIntersFlag());
        TestGame.idleFor(1);
        assertTrue(ad().getIntersFlag());
        assertTrue(events(EventType.LOAD, InstType.inters).get(0).contains("adId=100003"));
        assertEquals(0, OppoAdCtrl.Inst().adInsts.get(InstType.inters).errorLoadTimes);
    }

    @Test
    public void showIsRefusedWithinTheShowTimeSpace() {
        TestGame.start();
        ad().showBanner(0);
        ad().hideBanner();
        TestGame.idle();
        // This show comes right after the first, inside the time between shows, so the SHOW count
        // stays at 1; after 10 s the same call is accepted.
        ad().showBanner(0);
        assertEquals(1, events(EventType.SHOW, InstType.banner).size());

        TestGame.idleFor(10 * 1000);
        ad().showBanner(0);
        assertEquals(2, events(EventType.SHOW, InstType.banner).size());
    }
}
