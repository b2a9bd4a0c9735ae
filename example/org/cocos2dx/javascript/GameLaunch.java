/*
 * Starts the app under Robolectric in the order Android would: first the splash activity, then the
 * activity that the splash started. It lets the main looper run long enough for sign-in and ad
 * loading to take place. Finally it prints each ad-availability flag returned by the SDK's ad
 * object.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.gg.oppo.SplashPortAdActivity;
import com.torlavio.sdk.gg.oppo.OppoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as Android would: the manifest's Application, the splash
 * activity as the way in, then the game activity it starts. README: the start command.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLaunch {

    @Test
    public void launch() {
        Activity splash = Robolectric.buildActivity(SplashPortAdActivity.class).setup().get();
        // The intent the splash activity started; it is null if the splash started nothing, and
        // the next line would then throw.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("[launch] splash started " + next.getComponent().getClassName());

        // The game activity is built from that same intent, so it receives whatever extras the
        // splash put into it.
        Robolectric.buildActivity(AppActivity.class, next).setup();
        // Sign-in waits 3.5 s for the game center; ads load as the plugin starts them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // Read only after the looper has idled, so the flags show whatever loading finished within
        // those 5 s.
        OppoAd ad = MARSDK.getInstance().getAd();
        System.out.println("[launch] ads loaded: inters " + ad.getIntersFlag()
                + ", video " + ad.getVideoFlag() + ", inters video " + ad.getIntersVideoFlag()
                + ", native inters " + ad.getNativeIntersFlag() + ", native big " + ad.getBigNativeFlag()
                + ", float icon " + ad.getFloatIconFlag() + ", lucency " + ad.getNativeLucencyFlag()
                + ", native splash " + ad.getNativeSplashFlag());
    }
}
