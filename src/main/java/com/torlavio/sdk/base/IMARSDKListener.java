/*
 * Receives SDK outcomes. MARSDK sends onResult, onLoginResult and onPayResult to every listener
 * added through setSDKListener.
 */
package com.torlavio.sdk.base;

import com.torlavio.sdk.verify.UToken;

public interface IMARSDKListener {
    void onResult(int code, String msg);

    void onLogout();

    void onPayResult(int code, String msg);

    void onAuthResult(UToken authResult);

    void onSwitchAccount(String result);

    void onLoginResult(String result);

    void onRedeemResult(String result);
}
