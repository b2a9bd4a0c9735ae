package com.torlavio.sdk.gg;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.heytap.msp.mobad.api.MobAdManager;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.TestGame;
import com.torlavio.sdk.utils.StoreUtils;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/** What the native ad tests share: the game's ad plugin, stored settings, the ad data, views. */
final class NativeAdViews {

    static com.torlavio.sdk.gg.oppo.OppoAd ad() {
        return MARSDK.getInstance().getAd();
    }

    static AdInst inst(AdEvent.InstType type) {
        return com.torlavio.sdk.gg.oppo.OppoAdCtrl.Inst().adInsts.get(type);
    }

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
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next())
                    .getJSONObject(posId).getString("title");
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity a, int id) {
        View v = a.findViewById(id);
        return v != null && v.isShown();
    }

    /** Runs the main looper until cond holds; images load on Glide's own threads. */
    static void await(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) {
            Thread.sleep(10);
            TestGame.idle();
        }
    }

    /** After a show a backup ad loads; once the service stops answering, it alone serves the next load. */
    static void backupServesTheNextLoad(Activity game, Runnable show, int close, BooleanSupplier loaded) {
        show.run();
        TestGame.idle();
        MobAdManager.getInstance().exit(game);
        game.findViewById(close).performClick();
        TestGame.idle();
        assertTrue(loaded.getAsBoolean());
    }
}
