/*
 * Game activity that connects to the MARSDK singleton. onCreate registers a listener that prints
 * every callback, initializes the SDK with this activity and starts a login. The pause, resume and
 * destroy lifecycle calls are then forwarded to the same instance.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.base.IMARSDKListener;
import com.torlavio.sdk.verify.UToken;

/**
 * The game's part only: start the plugin, listen to it, forward the lifecycle and sign in.
 */
public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is registered before init and login, so results produced by either already
        // have a receiver.
        MARSDK.getInstance().setSDKListener(new IMARSDKListener() {
            @Override
            public void onResult(int code, String msg) {
                System.out.println("[game] onResult " + code + " " + msg);
            }

            @Override
            public void onLogout() {
                System.out.println("[game] onLogout");
            }

            @Override
            public void onPayResult(int code, String msg) {
                System.out.println("[game] onPayResult " + code + " " + msg);
            }

            @Override
            public void onAuthResult(UToken authResult) {
                System.out.println("[game] onAuthResult");
            }

            @Override
            public void onSwitchAccount(String result) {
                System.out.println("[game] onSwitchAccount " + result);
            }

            @Override
            public void onLoginResult(String result) {
                System.out.println("[game] onLoginResult " + result);
            }

            @Override
            public void onRedeemResult(String result) {
                System.out.println("[game] onRedeemResult " + result);
            }
        });
        // init comes before getUser().login(), which relies on the instance this call set up.
        MARSDK.getInstance().init(this);
        MARSDK.getInstance().getUser().login();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwarded after super, so the activity itself has already paused.
        MARSDK.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded after super.onResume, mirroring onPause.
        MARSDK.getInstance().onResume();
    }

    @Override
    protected void onDestroy() {
        // Forwarded before super.onDestroy, so the SDK sees the activity before it is torn down.
        MARSDK.getInstance().onDestroy();
        super.onDestroy();
    }
}
