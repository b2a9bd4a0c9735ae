/*
 * Starts the plugin the way a game would for each test. reset clears the plugin's static state by
 * reflection and reparses the shipped settings. start can then reload those settings with
 * overrides laid on top and hand them to the SDK and ad control; after that it builds an activity,
 * installs a listener that records results in received, and calls init. The idle helpers drive the
 * main looper's clock, and withoutExit lets tests run code that calls System.exit. reset must run
 * before any override is parsed.
 */
package com.torlavio.sdk;

import android.app.Activity;

import com.nearme.game.sdk.GameCenterSDK;
import com.torlavio.sdk.base.IMARSDKListener;
import com.torlavio.sdk.verify.UToken;
import com.torlavio.sdk.gg.oppo.OppoAdCtrl;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the plugin as a game does, on a fresh plugin state. Robolectric keeps static singletons
 * between tests, so the ones the plugin holds are reset first; the Application of the manifest
 * has already parsed the settings when a test starts.
 */
public final class TestGame {

    /**
     * Controller of the activity built by the last start call; each start replaces it.
     */
    public static ActivityController<Activity> controller;
    /** What the game received: "code msg" for results, "login ...", "pay code msg". */
    public static final List<String> received = new java.util.ArrayList<String>();

    /** Starts the game; overrides are key, value pairs laid over the shipped settings. */
    public static Activity start(String... overrides) {
        reset();
        // With no overrides, the settings that reset parsed stay in force; otherwise the config
        // asset is read again, so the overrides sit on the full shipped set.
        if (overrides.length > 0) {
            java.util.Properties p = new java.util.Properties();
            try (java.io.InputStream in = MARSDK.getInstance().getApplication().getAssets().open(MARSDK.CONFIG_FILE)) {
                p.load(in);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            // Overrides are read in pairs, and an odd count makes overrides[i + 1] throw
            // ArrayIndexOutOfBoundsException; for a repeated key the later pair wins.
            for (int i = 0; i < overrides.length; i += 2) {
                p.setProperty(overrides[i], overrides[i + 1]);
            }
            SDKParams params = new SDKParams(p);
            OppoSDK.getInstance().initSDK(params);
            OppoAdCtrl.Inst().parseParams(params);
        }
        controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        // Clearing after setup drops anything a listener from an earlier test recorded while the
        // activity was built.
        received.clear();
        MARSDK.getInstance().setSDKListener(new IMARSDKListener() {
            @Override
            public void onResult(int code, String msg) {
                received.add(code + " " + msg);
            }

            @Override
            public void onLogout() {
            }

            @Override
            public void onPayResult(int code, String msg) {
                received.add("pay " + code + " " + msg);
            }

            @Override
            public void onAuthResult(UToken authResult) {
            }

            @Override
            public void onSwitchAccount(String result) {
            }

            @Override
            public void onLoginResult(String result) {
                received.add("login " + result);
            }

            @Override
            public void onRedeemResult(String result) {
            }
        });
        // init comes after the listener is installed, so its results reach received; idle runs
        // only what is due now, and delayed reports wait for idleFor.
        MARSDK.getInstance().init(activity);
        idle();
        return activity;
    }

    /** Runs what the main looper holds that is due now. */
    public static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Moves the clock on and runs what falls due. */
    public static void idleFor(long ms) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /** Runs code that ends the process, with System.exit turned into a SecurityException. */
    @SuppressWarnings("removal")
    public static void withoutExit(Runnable code) {
        SecurityManager before = System.getSecurityManager();
        // The replacement manager allows every permission except exit, which it turns into a
        // SecurityException that the catch swallows; finally restores the previous manager even if
        // code throws something else.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            code.run();
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(before);
        }
    }

    private static void reset() {
        // Empties the singleton's listener and activity-callback lists, marks the ad control
        // uninitialised, nulls the cached SDK and game-center instances, and sets the pay answer
        // back to unpaid.
        try {
            ((List<?>) field(MARSDK.class, "listeners").get(MARSDK.getInstance())).clear();
            ((List<?>) field(MARSDK.class, "activityCallbacks").get(MARSDK.getInstance())).clear();
            field(OppoAdCtrl.class, "isInit").set(OppoAdCtrl.Inst(), false);
            field(OppoSDK.class, "instance").set(null, null);
            field(GameCenterSDK.class, "instance").set(null, null);
            GameCenterSDK.setPayAnswer(GameCenterSDK.CODE_PAY_UNPAID);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The shipped settings are parsed again, as at app start.
        MARSDK.getInstance().onAppCreate(MARSDK.getInstance().getApplication());
    }

    /**
     * Finds a field declared on the class itself, not an inherited one, and opens it for
     * reflective access; a missing name throws NoSuchFieldException, which reset turns into an
     * AssertionError.
     */
    private static Field field(Class<?> cls, String name) throws NoSuchFieldException {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
