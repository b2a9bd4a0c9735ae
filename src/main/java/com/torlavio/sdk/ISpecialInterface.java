/*
 * Lists the calls a channel implementation answers. All of them except gotoMoreGame and openMoment
 * take the game's Activity, and callSpecailFunc takes a free-form action string with SDKParams.
 */
package com.torlavio.sdk;

import android.app.Activity;

/**
 * 渠道特有功能，经 MARSpecialInterface 交给游戏
 */
public interface ISpecialInterface {
    boolean isFromGameCenter(Activity context);

    void showGameCenter(Activity context);

    void showPostDetail(Activity context, String postID, String dicParam);

    void performFeature(Activity context, String featureID);

    void callSpecailFunc(Activity context, String action, SDKParams sdkParams);

    String getOtherChannel(Activity context);

    void gotoMoreGame();

    void openMoment();
}
