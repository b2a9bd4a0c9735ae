/*
 * Runs the user plugin through each game-facing call. It checks what reaches the game through
 * TestGame.received, what is logged under the MARSDK tag, and which dialogs, toasts and started
 * activities appear. loggedIn starts the plugin with optional setting overrides, logs in, and
 * advances the clock 3500 ms so delayed results have arrived. logged scans the captured log lines
 * for a fragment. Results are matched as the "code message" strings the listener records, so each
 * assertion names the code the plugin must send.
 */
package com.torlavio.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nearme.game.sdk.GameCenterSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static com.torlavio.sdk.TestGame.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 to 10: the user plugin through the game-center stand-in, as a game runs them. */
@RunWith(RobolectricTestRunner.class)
public class UserPluginTest {

    private Activity loggedIn(String... settings) {
        Activity activity = TestGame.start(settings);
        MARSDK.getInstance().getUser().login();
        // 3500 ms of looper time is the span the tests allow for the init and login results to
        // arrive.
        TestGame.idleFor(3500);
        return activity;
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MARSDK")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startReportsInitSuccessAfterHalfASecond() {
        TestGame.start();
        // Init success is delayed: it is absent right after start and appears once 500 ms of
        // looper time pass.
        assertFalse(received.contains("1 init success"));
        TestGame.idleFor(500);
        assertTrue(received.contains("1 init success"));
        assertNotNull(MARSDK.getInstance().getUser());
        assertNotNull(MARSDK.getInstance().getAd());
    }

    @Test
    public void loginHandsTokenAndSsoidThenResult4() throws Exception {
        TestGame.start("GOTO_MOREGAME", "false");
        MARSDK.getInstance().getUser().login();
        MARSDK.getInstance().getUser().login();
        TestGame.idleFor(3500);
        assertEquals("a second login while the SDK starts adds no result", 1,
                received.stream().filter("4 oppo login success"::equals).count());
        // The login payload is the second-to-last entry, just before the success result; it is
        // JSON holding the ssoid and a non-empty token.
        String login = received.get(received.size() - 2);
        JSONObject json = new JSONObject(login.substring("login ".length()));
        assertEquals("4080001", json.getString("ssoid"));
        assertFalse(json.getString("token").isEmpty());
        assertEquals("4 oppo login success", received.get(received.size() - 1));

        // switchLogin must hand the game a login payload that differs from the first one.
        MARSDK.getInstance().getUser().switchLogin();
        TestGame.idle();
        String second = received.get(received.size() - 2);
        assertFalse(second.equals(login));
    }

    @Test
    public void loginWithoutSecretShowsTheTip() {
        loggedIn("Oppo_AppSecret", "");
        // The tip is the latest dialog, and it is still showing after the 3500 ms wait.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertFalse(received.contains("4 oppo login success"));
    }

    @Test
    public void moreGamesOverlayFollowsStyleAndPositionAndOpensLeisureSubject() {
        // In portrait, style 1 picks drawable style1 and position 2 places the overlay at the top
        // end; a click on the icon opens the leisure subject page.
        Activity activity = loggedIn("MORE_STYLE", "1", "MORE_POSITION", "2");
        ImageView more = activity.findViewById(R.id.more_game);
        assertEquals(R.drawable.style1, shadowOf(more.getDrawable()).getCreatedFromResId());
        View overlay = (View) more.getParent();
        assertEquals(Gravity.END | Gravity.TOP, ((FrameLayout.LayoutParams) overlay.getLayoutParams()).gravity);
        more.performClick();
        assertEquals(GameCenterSDK.ACTION_LEISURE_SUBJECT, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    @Config(qualifiers = "land")
    public void moreGamesInLandscapeUsesStyles3To5() {
        // In landscape, style 3 maps to drawable style5.
        Activity activity = loggedIn("MORE_STYLE", "3");
        ImageView more = activity.findViewById(R.id.more_game);
        assertEquals(R.drawable.style5, shadowOf(more.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void roleDataIsReportedAndAnEmptyLevelBorrowsTheLastFullRecord() {
        // Role data submitted before login is not sent, so no sendExtraData line is logged.
        UserExtraData before = role(2, "r1", "Hero", "");
        TestGame.start();
        MARSDK.getInstance().getUser().submitExtraData(before);
        TestGame.idle();
        assertFalse(logged("sendExtraData"));

        loggedIn();
        // A first record with an empty level has nothing to borrow and is not reported.
        MARSDK.getInstance().getUser().submitExtraData(role(2, "r1", "Hero", ""));
        assertTrue(logged("sendExtraData skipped"));
        // A full record with level 12 is kept. The next record has an empty level, so it borrows
        // that level and the name Hero, and it is sent.
        MARSDK.getInstance().getUser().submitExtraData(role(1, "r1", "Hero", "12"));
        UserExtraData next = role(3, "r1", "Other", "");
        MARSDK.getInstance().getUser().submitExtraData(next);
        TestGame.idle();
        assertEquals("12", next.getRoleLevel());
        assertEquals("Hero", next.getRoleName());
        assertTrue(logged("sendExtraData success"));

        // An empty role id makes the report fail, and the failure is logged.
        MARSDK.getInstance().getUser().submitExtraData(role(4, "", "Hero", "13"));
        TestGame.idle();
        assertTrue(logged("sendExtraData failed."));
    }

    /**
     * Builds role data on server 7 with a fixed server name and power; type, id, name and level
     * vary per call.
     */
    private static UserExtraData role(int type, String id, String name, String level) {
        UserExtraData data = new UserExtraData();
        data.setDataType(type);
        data.setRoleID(id);
        data.setRoleName(name);
        data.setRoleLevel(level);
        data.setServerID(7);
        data.setServerName("S7");
        data.setPower("900");
        return data;
    }

    @Test
    public void exitReportsResult40AndFinishes() {
        final Activity activity = TestGame.start();
        // exit would end the process, so it runs under withoutExit; the game still gets result 40
        // and the activity finishes.
        TestGame.withoutExit(new Runnable() {
            @Override
            public void run() {
                MARSDK.getInstance().getUser().exit();
            }
        });
        assertTrue(received.contains("40 game exit"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void realNameReportsTheAgeOrZero() {
        loggedIn();
        MARSDK.getInstance().getUser().realNameRegister();
        MARSDK.getInstance().getUser().queryAntiAddiction();
        TestGame.idle();
        // The player data gives age 20, so realNameRegister sends code 27 and queryAntiAddiction
        // sends code 29, each followed by the age.
        assertTrue(received.contains("27 20"));
        assertTrue(received.contains("29 20"));

        // With a null age, the anti-addiction query reports 0.
        GameCenterSDK.setPlayerData("age", null);
        MARSDK.getInstance().getUser().queryAntiAddiction();
        TestGame.idle();
        assertTrue(received.contains("29 0"));
    }

    @Test
    public void realNameErrorShowsAToastAndEnds() {
        final Activity activity = loggedIn();
        // An age that is not a number is an error: the plugin shows a toast and ends, so idling
        // runs under withoutExit, and no code 27 result with age 0 is sent.
        GameCenterSDK.setPlayerData("age", "unknown");
        MARSDK.getInstance().getUser().realNameRegister();
        TestGame.withoutExit(new Runnable() {
            @Override
            public void run() {
                TestGame.idle();
            }
        });
        assertNotNull(org.robolectric.shadows.ShadowToast.getLatestToast());
        assertTrue(activity.isFinishing());
        assertFalse(received.contains("27 0"));
    }

    @Test
    public void payIsAnsweredUnpaidCancelledOrPaid() {
        loggedIn();
        // A price of 6 appears as 600 in the result; with the default unpaid answer, the game gets
        // code 11 with the order id, that amount and the notify URL from the extension.
        PayParams params = new PayParams();
        params.setOrderID("o1");
        params.setPrice(6);
        params.setProductName("gems");
        params.setExtension("{\"notifyUrl\":\"http://pay.invalid/notify\"}");
        OppoSDK.getInstance().pay(params);
        TestGame.idle();
        assertTrue(received.contains("11 order o1 of 600 to http://pay.invalid/notify not paid"));

        // Answer 1004 gives pay result 33 and answer 0 gives 10; both pays run before one idle,
        // and both results are recorded.
        GameCenterSDK.setPayAnswer(1004);
        OppoSDK.getInstance().pay(params);
        GameCenterSDK.setPayAnswer(0);
        OppoSDK.getInstance().pay(params);
        TestGame.idle();
        assertTrue(received.contains("pay 33 pay cancel"));
        assertTrue(received.contains("pay 10 pay success"));
    }

    @Test
    public void gameCenterPages() {
        Activity activity = loggedIn();
        OppoUser user = MARSDK.getInstance().getUser();
        // isFromGameCenter reads a boolean extra on the activity's intent, so without that extra
        // the answer is false.
        assertFalse(user.isFromGameCenter(activity));
        activity.setIntent(new Intent().putExtra(GameCenterSDK.EXTRA_FROM_GAME_CENTER, true));
        assertTrue(user.isFromGameCenter(activity));

        user.showGameCenter(activity);
        assertEquals(GameCenterSDK.ACTION_GAME_CENTER, shadowOf(activity).getNextStartedActivity().getAction());

        // A post id comes back to the game as result 58; an empty id sends nothing.
        user.showPostDetail(activity, "p42", null);
        user.showPostDetail(activity, "", null);
        TestGame.idle();
        assertTrue(received.contains("58 p42"));
        assertFalse(received.contains("58 "));

        user.gotoMoreGame();
        assertEquals(GameCenterSDK.ACTION_LEISURE_SUBJECT, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void openMomentGoesToEachMarketFromVersion84000() {
        Activity activity = TestGame.start();
        // The first market is at version 84000 and the second one version below it, so only one
        // intent starts: it goes to the first market, carrying a developer comment link for this
        // app.
        install("com.heytap.market", 84000);
        install("com.oppo.market", 83999);
        MARSDK.getInstance().getUser().openMoment();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.heytap.market", intent.getPackage());
        assertEquals("oaps://mk/developer/comment?pkg=" + activity.getPackageName(), intent.getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static void install(String pkg, int version) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.setLongVersionCode(version);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void supportedMethodsAreThoseListed() {
        TestGame.start();
        // realNameRegister is on the supported list and pay is not.
        assertTrue(MARSDK.getInstance().getUser().isSupportMethod("realNameRegister"));
        assertFalse(MARSDK.getInstance().getUser().isSupportMethod("pay"));
    }
}
