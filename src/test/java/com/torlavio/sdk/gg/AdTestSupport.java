/*
 * Static helpers shared by the ad tests, all working on the game the last TestGame.start set up.
 * They reach the plugin and its AdInst objects through the MARSDK and OppoAdCtrl singletons, write
 * settings into the shared preferences the SDK reads, read titles from the bundled ad data asset,
 * and find and measure views. Reported events are read back from Robolectric's ShadowLog under the
 * MARSDK-AD tag, so one test sees every event logged since it began. Helpers that measure or wait
 * run the main looper first, because the SDK posts its view work there.
 */
package com.torlavio.sdk.gg;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.heytap.msp.mobad.api.MobAdManager;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.TestGame;
import com.torlavio.sdk.utils.StoreUtils;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;
import static org.junit.Assert.assertTrue;

/** What the ad tests share: the game's ad plugin, reported events, stored settings, the ad data, views. */
final class AdTestSupport {

    static com.torlavio.sdk.gg.oppo.OppoAd ad() {
        return MARSDK.getInstance().getAd();
    }

    static AdInst inst(AdEvent.InstType type) {
        return com.torlavio.sdk.gg.oppo.OppoAdCtrl.Inst().adInsts.get(type);
    }

    /**
     * Booleans are stored as booleans and any other value must be a String; commit writes at once,
     * so the SDK's next read sees the value.
     */
    static void store(String key, Object value) {
        android.content.SharedPreferences.Editor e = MARSDK.getInstance().getApplication()
                .getSharedPreferences(StoreUtils.PREFS_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            e.putBoolean(key, (Boolean) value);
        } else {
            e.putString(key, (String) value);
        }
        e.commit();
    }

    /** The title the ad data file holds for a position id. */
    static String title(String posId) throws Exception {
        try (InputStream in = MARSDK.getInstance().getApplication().getAssets().open("mobad_ads.json")) {
            // The \A delimiter makes next() return the whole stream as one token, parsed as a JSON
            // object keyed by position id.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next())
                    .getJSONObject(posId).getString("title");
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Where a view's bottom edge lies in the window, after a layout pass. */
    static int bottom(Activity a, int id) {
        TestGame.idle();
        View v = a.findViewById(id);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // getLocationInWindow fills the x and y of the top-left corner, so y plus the height is
        // the bottom edge.
        return at[1] + v.getHeight();
    }

    static boolean shown(Activity a, int id) {
        View v = a.findViewById(id);
        // A missing view counts as not shown, so the check also works after a layout has been
        // removed.
        return v != null && v.isShown();
    }

    /** Runs the main looper until cond holds; images load on Glide's own threads. */
    static void await(BooleanSupplier cond) throws InterruptedException {
        // Polls at most 500 times with 10 ms sleeps, about 5 s, then returns without failing;
        // callers assert the condition themselves afterwards.
        for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) {
            Thread.sleep(10);
            TestGame.idle();
        }
    }

    /** After a show a backup ad loads; once the service stops answering, it alone serves the next load. */
    static void backupServesTheNextLoad(Activity game, Runnable show, int close, BooleanSupplier loaded) {
        show.run();
        TestGame.idle();
        // With the service exited before the close, the load that follows the close cannot be
        // answered by it, so only the backup loaded after the show can make loaded true.
        MobAdManager.getInstance().exit(game);
        game.findViewById(close).performClick();
        TestGame.idle();
        assertTrue(loaded.getAsBoolean());
    }


    /** The reported events of one kind and ad type, each as its log line. */
    static List<String> events(AdEvent.EventType kind, AdEvent.InstType type) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MARSDK-AD")) {
            // The comma after the type keeps one type from matching another whose name starts with
            // it, such as inters and intersVideo.
            if (item.msg.contains("eventType=" + kind + ", instType=" + type + ",")) {
                out.add(item.msg);
            }
        }
        return out;
    }

    /** The last shown TextView under root with that text, or null. */
    static TextView shownText(View root, String text) {
        TextView found = null;
        // A view counts only when its text matches exactly and it is shown; contentEquals compares
        // the CharSequence as it is.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            found = (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Children are walked in order and each later match replaces the earlier one, so
                // the last match of a depth-first walk is returned.
                TextView t = shownText(g.getChildAt(i), text);
                if (t != null) {
                    found = t;
                }
            }
        }
        return found;
    }
}
