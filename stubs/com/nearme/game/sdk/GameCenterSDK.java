/*
 * Stand-in for the channel's game-center service (sign-in, billing, player data, game-center
 * pages), written for this project from its callers. It is not the service's SDK; see README.
 * The signed-in player comes from assets/gamecenter_player.properties (ssoid, age, forum_url),
 * which a run may change through setPlayerData.
 * Billing answers unpaid; only a test's own call to setPayAnswer changes that.
 */
package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Properties;
import java.util.UUID;

public class GameCenterSDK {
    public static final String PLAYER_FILE = "gamecenter_player.properties";
    /** Intent extra that marks a start from the game center. */
    public static final String EXTRA_FROM_GAME_CENTER = "from_game_center";
    public static final String ACTION_GAME_CENTER = "gamecenter.intent.action.HOME";
    public static final String ACTION_LEISURE_SUBJECT = "gamecenter.intent.action.LEISURE_SUBJECT";
    public static final String POST_URI_PREFIX = "gamecenter://post/";

    public static final int CODE_NOT_INITED = 1001;
    public static final int CODE_NOT_LOGGED_IN = 1002;
    public static final int CODE_PAY_UNPAID = 1010;
    public static final int CODE_NOT_VERIFIED = 1011;
    public static final int CODE_VERIFY_ERROR = 1013;
    public static final int CODE_BAD_PARAM = 1020;

    private static GameCenterSDK instance;
    private static int payAnswer = CODE_PAY_UNPAID;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Properties player = new Properties();
    private Context context;
    private String appSecret;
    private String token;

    private GameCenterSDK() {
    }

    public static GameCenterSDK getInstance() {
        if (instance == null) {
            instance = new GameCenterSDK();
        }
        return instance;
    }

    public static void init(String appSecret, Context context) {
        GameCenterSDK sdk = getInstance();
        sdk.appSecret = appSecret;
        sdk.context = context.getApplicationContext();
        sdk.player.clear();
        try (InputStream in = context.getAssets().open(PLAYER_FILE)) {
            sdk.player.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Test hook: 0 makes billing answer paid, any other code fails with that code. */
    public static void setPayAnswer(int code) {
        payAnswer = code;
    }

    /** Changes the player data read at init; a null value removes the key. */
    public static void setPlayerData(String key, String value) {
        if (value == null) {
            getInstance().player.remove(key);
        } else {
            getInstance().player.setProperty(key, value);
        }
    }

    public static boolean isFromGameCenter(Context context, Intent intent) {
        return intent != null && intent.getBooleanExtra(EXTRA_FROM_GAME_CENTER, false);
    }

    private boolean inited() {
        return context != null && !TextUtils.isEmpty(appSecret);
    }

    private void success(final ApiCallback callback, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(msg);
            }
        });
    }

    private void failure(final ApiCallback callback, final String msg, final int code) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(msg, code);
            }
        });
    }

    public void doLogin(Context context, ApiCallback callback) {
        if (!inited()) {
            token = null;
            failure(callback, "game center not initialised", CODE_NOT_INITED);
            return;
        }
        token = UUID.randomUUID().toString();
        success(callback, "login success");
    }

    public void doGetTokenAndSsoid(ApiCallback callback) {
        if (token == null) {
            failure(callback, "not logged in", CODE_NOT_LOGGED_IN);
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("token", token);
            obj.put("ssoid", player.getProperty("ssoid"));
            success(callback, obj.toString());
        } catch (Exception e) {
            failure(callback, e.getMessage(), CODE_BAD_PARAM);
        }
    }

    public void doGetVerifiedInfo(ApiCallback callback) {
        String age = player.getProperty("age");
        if (TextUtils.isEmpty(age)) {
            failure(callback, "player not verified", CODE_NOT_VERIFIED);
            return;
        }
        try {
            success(callback, String.valueOf(Integer.parseInt(age.trim())));
        } catch (NumberFormatException e) {
            failure(callback, "real-name check error", CODE_VERIFY_ERROR);
        }
    }

    public void doReportUserGameInfoData(ReportUserGameInfoParam param, ApiCallback callback) {
        if (TextUtils.isEmpty(param.roleId) || TextUtils.isEmpty(param.roleName)) {
            failure(callback, "role id and name are required", CODE_BAD_PARAM);
            return;
        }
        success(callback, "reported " + param.roleId + " level " + param.roleLevel);
    }

    public void onExit(Activity activity, GameExitCallback callback) {
        callback.exitGame();
    }

    public void launchGameCenter(Context context) {
        context.startActivity(new Intent(ACTION_GAME_CENTER));
    }

    public void jumpLeisureSubject() {
        Intent intent = new Intent(ACTION_LEISURE_SUBJECT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void jumpPostsDetail(String postId, ApiCallback callback) {
        if (TextUtils.isEmpty(postId)) {
            failure(callback, "post id is empty", CODE_BAD_PARAM);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(POST_URI_PREFIX + postId));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        success(callback, postId);
    }

    public void doGetForumUrl(ApiCallback callback) {
        success(callback, player.getProperty("forum_url") + "?pkg=" + context.getPackageName());
    }

    public void doPay(Context context, PayInfo payInfo, ApiCallback callback) {
        if (payAnswer == 0) {
            success(callback, "paid " + payInfo.orderId + " " + payInfo.amount);
        } else {
            failure(callback, "order " + payInfo.orderId + " of " + payInfo.amount + " to "
                    + payInfo.callbackUrl + " not paid", payAnswer);
        }
    }
}
