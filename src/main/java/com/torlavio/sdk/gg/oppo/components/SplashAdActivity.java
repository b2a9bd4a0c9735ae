/*
 * Splash screen that decides where the app goes next. On the very first launch it skips the ad.
 * Otherwise it goes fullscreen, initialises OppoAdCtrl, and either starts the game at once (when
 * there is no splash id) or calls fetchSplashAd. The two-argument ad failure, ad dismissal and
 * onResume all call next(), and onPause disarms it. next() uses the mCanJump flag as a two-step
 * handshake, so the screen leaves only after both the ad has ended and the activity is in the
 * foreground. Leaving means either launching the game activity by class name, or returning result
 * 1001 and finishing.
 */
package com.torlavio.sdk.gg.oppo.components;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.torlavio.sdk.gg.oppo.OppoAdCtrl;
import com.torlavio.sdk.permission.MARPermission;
import com.torlavio.sdk.utils.ResourceHelper;
import com.torlavio.sdk.utils.StoreUtils;

public class SplashAdActivity extends Activity implements ISplashAdListener {
    protected static final String TAG = "MARSDK-OppoSplashAd";

    protected static final int CODE_SPLASH_PERMISSION = 1000024;
    protected static final int FETCH_TIME_OUT = 3000;

    /**
     * Armed by the first call to next() or by onResume, and cleared by onPause; a call to next()
     * while it is armed performs the jump.
     */
    private boolean mCanJump = false;
    /**
     * True when the starting intent carries "gamestart" as true; next() then returns a result
     * instead of starting the game activity.
     */
    private boolean gameStart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 无标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try{
            // With no extras, getExtras() yields null and this line throws; the catch leaves
            // gameStart false.
            gameStart = getIntent().getExtras().getBoolean("gamestart",false);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        boolean isFirstLaunch = StoreUtils.getBoolean(SplashAdActivity.this, "isFirstLaunch",true);
        Log.e(TAG, "firstLaunch:" + isFirstLaunch);
        if(isFirstLaunch){
            StoreUtils.putBoolean(SplashAdActivity.this,"isFirstLaunch", false);
            // This runs before onResume, so mCanJump is still false and the call only arms it; the
            // first onResume then jumps. No layout is set on this path.
            next();
        }
        else{
            setContentView(ResourceHelper.getIdentifier(this, "R.layout.mar_oppo_ad_splash_layout"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                View decorView = getWindow().getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }

            OppoAdCtrl.Inst().init();

            String splashId = OppoAdCtrl.Inst().getSplashId();
            // A null or empty splash id means no ad is configured, so the game starts directly.
            if(splashId == null || splashId.equals("")){
                startGameActivity();
            }
            else{
                fetchSplashAd();
            }
        }
    }

    protected void fetchSplashAd() {
        // As written this only logs and requests nothing.
        Log.d(TAG, "fetchSplashAd");
    }

    /**
     * 开屏页一定要禁止用户对返回按钮的使用
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onAdShow() {
        Log.e(TAG, "onAdShow");
    }

    @Override
    public void onAdFailed(String msg) {
        // Unlike the code-and-message overload, this one does not call next().
        Log.e(TAG, "onAdFailed" + msg);
    }

    @Override
    public void onAdFailed(int code, String msg) {
        Log.e(TAG, "onAdFailed. code:" + code + " msg:" + msg);
        next();
    }

    @Override
    public void onAdClick() {
        Log.d(TAG, "onAdClick");
    }

    @Override
    public void onAdDismissed() {
        Log.d(TAG, "onAdDismissed");
        next();
    }

    @Override
    public void onAdShow(String msg) {
        Log.d(TAG, "onAdShow. msg:" + msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume" + mCanJump);
        // Example: the first onResume sees false and only arms the flag, so a later dismissal
        // jumps. If the ad was dismissed while the activity was paused, that next() call armed the
        // flag, so this onResume jumps.
        if (mCanJump) {
            next();
        }
        mCanJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "onPause");
        // A dismissal that arrives while the activity is in the background therefore only arms the
        // flag; the return to the foreground completes the jump.
        mCanJump = false;
    }

    private void next() {
        Log.d(TAG, "next() mCanJump:" + mCanJump + " gameStart:" + gameStart);
        if (mCanJump) {
            // With auto-show on and no gamestart extra, the game activity is opened; in every
            // other case the caller receives result 1001.
            if(OppoAdCtrl.Inst().isSplashAutoShow() && !gameStart){
                startGameActivity();
            }
            else{
                Log.e(TAG, "next() setResult 1001");
                setResult(1001);
                finish();
            }
        } else {
            mCanJump = true;
        }
    }

    private void startGameActivity() {
        try {
            Log.d(TAG, "startGameActivity...");
            // If this class cannot be loaded, the exception is logged and finish() is skipped, so
            // the splash stays open.
            Class<?> cls = Class.forName("org.cocos2dx.javascript.AppActivity");
            Intent intent = new Intent(SplashAdActivity.this, cls);

            startActivity(intent);
            finish();
        } catch (Exception e) {
            Log.e(TAG, "startGameActivity:" + e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the splash's own request code is forwarded; other codes are ignored here.
        if (requestCode == CODE_SPLASH_PERMISSION) {
            MARPermission.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }
}
