/*
 * Wraps the GameCenterSDK library behind one lazily created instance that the rest of the plugin
 * calls for login, role reporting, payment, real-name checks, exit and store deep links. Settings
 * arrive through initSDK(SDKParams) and are kept in fields. The library itself is started only on
 * the first login, which waits 3500 ms before setting isInited and calling itself again. Results
 * go back through MARSDK's onResult, onLoginResult and onPayResult, mostly from the library's
 * callbacks. sendExtraData does nothing until that first login has set isInited, and after a
 * successful login the optional more-games button is added to the current activity.
 */
package com.torlavio.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.torlavio.sdk.log.Log;
import com.torlavio.sdk.utils.ResourceHelper;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * oppo SDK 接口封装
 *
 */
public class OppoSDK {
    /**
     * Set only by the delayed runnable in login, 3500 ms after the library was started, and never
     * cleared; sendExtraData drops every report until then.
     */
    private boolean isInited = false;
    /**
     * Stops a second start while the delay runs; it stays true afterwards, which has no effect
     * because isInited is checked first.
     */
    private boolean isIniting = false;
    /**
     * Passed to GameCenterSDK.init on the first login; it holds whatever initSDK(SDKParams)
     * stored, or null if that never ran.
     */
    private String appSecret;
    /**
     * Last report that carried a role level; a later report with an empty level borrows its level
     * and name from here.
     */
    private UserExtraData lastData = null;
    /**
     * When true, each successful login adds the more-games button.
     */
    private boolean goToMoreGame = false;
    /**
     * Chooses the button image in showMoreGameButton; portrait tells 1 from everything else,
     * landscape maps only 1 to 3.
     */
    private int style;
    /**
     * Chooses where showMoreGameButton places the button; values 1 to 6 are mapped, any other
     * keeps the default layout gravity.
     */
    private int position;
    /**
     * The running app's package name is appended to this to form the comment deep link opened by
     * openMoment.
     */
    private static final String COMMENT_DEEPLINK_PREFIX = "oaps://mk/developer/comment?pkg=";

    private static final String PKG_MK_OPPO = "com.oppo.market";

    /**
     * 新版应用市场 "com.heytap.market",旧版为"com.oppo.market"
     */
    private static final String PKG_MK_HEYTAP = "com.heytap.market";

    /**
     * 应用市场支持最低版本
     */
    private static final int SUPPORT_MK_VERSION = 84000;

    private static OppoSDK instance;

    private OppoSDK() {
    }

    /**
     * Creates the one instance on first call with no synchronisation; every later call returns it,
     * so all state fields are shared by every caller.
     */
    public static OppoSDK getInstance() {
        if (instance == null) {
            instance = new OppoSDK();
        }
        return instance;
    }

    private void parseSDKParams(SDKParams sdkParams) {
        appSecret = sdkParams.getString("Oppo_AppSecret");
        goToMoreGame = sdkParams.getBoolean("GOTO_MOREGAME");
        style = sdkParams.getInt("MORE_STYLE");
        position = sdkParams.getInt("MORE_POSITION");
    }

    /**
     * Only stores settings; the library is started later by login, which reads the appSecret set
     * here.
     */
    public void initSDK(SDKParams sdkParams) {
        parseSDKParams(sdkParams);
    }

    /**
     * Any exception from GameCenterSDK.init is printed and swallowed, so login still sets isInited
     * after its delay even if init failed.
     */
    private void initSDK(final Activity context) {
        try {
            GameCenterSDK.init(appSecret, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 延迟回调初始化成功
     */
    public void onActivityCreate() {
        // Reports result 1 after 500 ms without waiting on GameCenterSDK, which has not been
        // started at this point; new Handler() binds to the calling thread's looper, so this has
        // to run on a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                MARSDK.getInstance().onResult(1, "init success");
            }
        }, 500);
    }

    /**
     * Builds the string passed to onLoginResult, e.g. token "t1" and ssoid "42" give
     * {"token":"t1","ssoid":"42"}.
     */
    private String encodeLoginResult(String token,
                                     String ssoid) {
        JSONObject data = new JSONObject();
        try {
            data.put("token", token);
            data.put("ssoid", ssoid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    /**
     * 切换账号
     */
    public void switchAccount() {
        // No logout happens first; switching runs exactly the login flow.
        login();
    }

    /**
     * 登录
     */
    public void login() {
        // The first call starts GameCenterSDK, waits 3500 ms, marks it initialised and calls
        // itself again. A second call inside that window is answered by that one retry.
        if (!isInited) {
            if (isIniting) {
                return;
            }
            isIniting = true;
            initSDK(MARSDK.getInstance().getContext());
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // isInited has to be set before the recursive call, otherwise login would take
                    // this branch again and return at once because isIniting is still true.
                    isInited = true;
                    login();
                }
            }, 3500);
            return;
        }
        try {
            GameCenterSDK.getInstance().doLogin(MARSDK.getInstance().getContext(), new ApiCallback() {

                @Override
                public void onSuccess(String resultMsg) {
                    // Token and ssoid are fetched only after doLogin succeeds; doLogin's own
                    // success message is not used.
                    GameCenterSDK.getInstance().doGetTokenAndSsoid(new ApiCallback() {

                        @Override
                        public void onSuccess(String resultMsg) {
                            try {
                                // A reply without token or ssoid makes getString throw; the catch
                                // below prints it and MARSDK receives no login result.
                                JSONObject obj = new JSONObject(resultMsg);
                                String token = obj.getString("token");
                                String ssoid = obj.getString("ssoid");
                                String result = encodeLoginResult(token, ssoid);
                                // onLoginResult gets the re-encoded pair before result 4 is sent.
                                MARSDK.getInstance().onLoginResult(result);
                                MARSDK.getInstance().onResult(4, "oppo login success");
                                if (!goToMoreGame) {
                                    return;
                                }
                                // The callback's thread is not assumed to be the UI thread, and
                                // views may only be added there, so the button is built through
                                // runOnUiThread.
                                MARSDK.getInstance().getContext().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                       showMoreGameButton();
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String resultMsg, int resultCode) {
                            Log.d("MARSDK", "doGetTokenAndSsoid fail:" + resultCode);
                            // Both failure callbacks only log and show TipDialog; MARSDK gets no
                            // login result.
                            TipDialog.showTip(MARSDK.getInstance().getContext());
                        }
                    });
                }

                @Override
                public void onFailure(String resultMsg, int resultCode) {
                    Log.d("MARSDK", "doLogin fail:" + resultCode);
                    TipDialog.showTip(MARSDK.getInstance().getContext());
                }
            });
        } catch (Exception e) {
            // A throw while starting doLogin ends the same way as a failure callback.
            TipDialog.showTip(MARSDK.getInstance().getContext());
            e.printStackTrace();
        }
    }

   private void showMoreGameButton(){
       Log.d("MARSDK", "show go to more game");
       final Activity activity = MARSDK.getInstance().getContext();
       // Layout and view IDs are looked up by name at run time through ResourceHelper, so
       // resources with these names have to be packaged with the app.
       View view = View.inflate(activity,ResourceHelper.getResource(activity,"R.layout.goto_moregame_layout"),null);
       ImageView goMore = view.findViewById(ResourceHelper.getResource(activity,"R.id.more_game"));
       // Orientation is read once, when the button is built, to pick between the portrait and
       // landscape image sets.
       int nOrientation = activity.getResources().getConfiguration().orientation;
       if(nOrientation == Configuration.ORIENTATION_PORTRAIT){
           if(style == 1){

               goMore.setImageResource(ResourceHelper.getIdentifier(activity,"R.drawable.style1"));
           }else {
               goMore.setImageResource(ResourceHelper.getIdentifier(activity,"R.drawable.style2"));
           }

       }else{
           // Landscape maps style 1 to 3 only, e.g. style 2 shows style4; any other style leaves
           // the ImageView as the layout defines it.
           if(style == 1) {
               goMore.setImageResource(ResourceHelper.getIdentifier(activity,"R.drawable.style3"));
           }
           if(style == 2) {
               goMore.setImageResource(ResourceHelper.getIdentifier(activity,"R.drawable.style4"));
           }
           if(style == 3) {
               goMore.setImageResource(ResourceHelper.getIdentifier(activity,"R.drawable.style5"));
           }
       }
       goMore.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               gotoMoreGame();
           }
       });
       FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
               ViewGroup.LayoutParams.WRAP_CONTENT);
       // E.g. position 4 puts the button at the end edge, vertically centred; values outside 1 to
       // 6 leave the gravity unset.
       switch (position){
           case 1:
               layoutParams.gravity = Gravity.START|Gravity.TOP;
               break;
           case 2:
               layoutParams.gravity = Gravity.END|Gravity.TOP;
               break;
           case 3:
               layoutParams.gravity = Gravity.START|Gravity.CENTER_VERTICAL;
               break;
           case 4:
               layoutParams.gravity = Gravity.END|Gravity.CENTER_VERTICAL;
               break;
           case 5:
               layoutParams.gravity = Gravity.START|Gravity.BOTTOM;
               break;
           case 6:
               layoutParams.gravity = Gravity.END|Gravity.BOTTOM;
               break;
       }
       view.setVisibility(View.VISIBLE);
       // addContentView places the view above the activity's existing content; nothing in this
       // class removes it, so each successful login adds another one.
       activity.addContentView(view,layoutParams);

    }

    public void sendExtraData(UserExtraData userData) {
        // Reports made before the first login has finished starting the library are dropped
        // silently.
        if (!isInited) {
            return;
        }
        // Only a report with an empty level borrows from lastData, and such a report is not
        // stored; e.g. after level "30" named "Hero", an empty-level report goes out as level 30
        // named Hero.
        if (TextUtils.isEmpty(userData.getRoleLevel()) && lastData != null) {
            userData.setRoleLevel(lastData.getRoleLevel());
            userData.setRoleName(lastData.getRoleName());
        } else {
            lastData = userData;
        }
        // Data types 2 to 5 are reported; every other type only updates lastData as above.
        switch (userData.getDataType()) {
            case 2:
            case 3:
            case 4:
            case 5:
                Map<String, Number> extra = new HashMap<String, Number>();
                try {
                    // If converting power throws, the report still goes out with an empty extra
                    // map.
                    extra.put("combatValue", Long.valueOf(userData.getPower()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A role level that does not parse as an int, such as an empty one with no earlier
                // record to borrow from, is not reported. The server ID is sent as a string.
                int roleLevel;
                try {
                    roleLevel = Integer.valueOf(userData.getRoleLevel());
                } catch (NumberFormatException e) {
                    Log.d("MARSDK", "sendExtraData skipped, role level: " + userData.getRoleLevel());
                    break;
                }
                // The sixth argument is always "default", and extra carries combatValue only when
                // it was converted.
                ReportUserGameInfoParam userParam = new ReportUserGameInfoParam(userData.getRoleID(),
                        userData.getRoleName(), roleLevel, "" + userData.getServerID(),
                        userData.getServerName(), "default", extra);
                // Success and failure are only logged; callers get no result.
                GameCenterSDK.getInstance().doReportUserGameInfoData(userParam, new ApiCallback() {

                    @Override
                    public void onSuccess(String resultMsg) {
                        Log.d("MARSDK", "sendExtraData success");
                    }

                    @Override
                    public void onFailure(String resultMsg, int resultCode) {
                        Log.d("MARSDK", "sendExtraData failed." + resultMsg);
                    }
                });
                break;
        }
    }

    public void sdkExit() {
        try {
            // The library runs its own exit flow; the game ends only when it calls exitGame back.
            GameCenterSDK.getInstance().onExit(MARSDK.getInstance().getContext(), new GameExitCallback() {

                @Override
                public void exitGame() {
                    // On the main thread, result 40 is reported first, then the activity finishes
                    // and System.exit(0) kills the process, so anything onResult defers will not
                    // run.
                    MARSDK.getInstance().runOnMainThread(new Runnable() {

                        @Override
                        public void run() {
                            MARSDK.getInstance().onResult(40, "game exit");
                            MARSDK.getInstance().getContext().finish();
                            System.exit(0);
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isFromGameCenter(Activity context) {
        return GameCenterSDK.isFromGameCenter(context, context.getIntent());
    }

    public void showGameCenter(Activity context) {
        GameCenterSDK.getInstance().launchGameCenter(context);
    }

    public void gotoPostDetail(Activity context, String postID) {
        // On success MARSDK gets result 58 with the post ID; a failure is only logged.
        GameCenterSDK.getInstance().jumpPostsDetail(postID, new ApiCallback() {

            @Override
            public void onSuccess(String resultMsg) {
                Log.d("MARSDK", "jump posts detail success." + resultMsg);
                MARSDK.getInstance().onResult(58, postID);
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                Log.e("MARSDK", "jump posts detail failed." + resultMsg);
            }
        });
    }

    public void showForum() {
        GameCenterSDK.getInstance().doGetForumUrl(new ApiCallback() {

            @Override
            public void onSuccess(String resultMsg) {

            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {

            }
        });
    }

    /**
     * fromUICalled picks result code 27 (from realNameRegister) or 29 (from queryAntiAddiction);
     * the value sent is the age as text or "0".
     */
    public void realName(final boolean fromUICalled) {
        Log.d("MARSDK", "begin call oppo real name......");
        GameCenterSDK.getInstance().doGetVerifiedInfo(new ApiCallback() {

            @Override
            public void onSuccess(String resultMsg) {
                try {
                    Log.d("MARSDK", "oppo real name suc. " + resultMsg);
                    // The success message has to be the age as a plain integer, e.g. "18" reports
                    // "18"; anything else, such as "18y", falls into the catch and reports "0".
                    int age = Integer.parseInt(resultMsg);
                    MARSDK.getInstance().onResult(
                            fromUICalled ? 27 : 29,
                            "" + age);
                } catch (Exception e) {
                    e.printStackTrace();
                    MARSDK.getInstance().onResult(
                            fromUICalled ? 27 : 29, "0");
                }
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                Log.d("MARSDK", "oppo real name failed. " + resultMsg + "; code:" + resultCode);
                if (resultCode == 1012) {// 1012: 不回调结果

                } else if (resultCode == 1013) {// 1013-实名认证异常
                    Toast.makeText(MARSDK.getInstance().getContext(), "实名认证异常", Toast.LENGTH_SHORT).show();
                    MARSDK.getInstance().getContext().finish();
                    System.exit(0);
                } else {
                    // Any other failure reports "0", the same as an unreadable age.
                    MARSDK.getInstance().onResult(
                            fromUICalled ? 27 : 29, "0");
                }
            }
        });

    }

    public void pay(PayParams payParams) {
        String extension = payParams.getExtension();
        Log.d("MARSDK", "The extension is" + payParams.getExtension());
        // The price is multiplied by 100 before the library gets it, e.g. a price of 6 is sent as
        // 600; the second PayInfo argument is always an empty string.
        PayInfo payInfo = new PayInfo(payParams.getOrderID(), "", payParams.getPrice() * 100);
        payInfo.setProductName(payParams.getProductName());
        payInfo.setProductDesc(payParams.getProductDesc());
        String notifyUrl = null;
        // The extension has to be a JSON object with notifyUrl; a missing key or bad JSON is
        // printed and payment continues with a null callback URL.
        try {
            JSONObject extensionJson = new JSONObject(extension);
            notifyUrl = extensionJson.getString("notifyUrl");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("MARSDK", "The extension is " + notifyUrl);
        payInfo.setCallbackUrl(notifyUrl);
        GameCenterSDK.getInstance().doPay(MARSDK.getInstance().getContext(), payInfo, new ApiCallback() {

            @Override
            public void onSuccess(String resultMsg) {
                Log.d("MARSDK", "pay success");
                MARSDK.getInstance().onPayResult(10, "pay success");
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                Log.d("MARSDK", "pay failed.code:" + resultCode + ",content:" + resultMsg);
                // Cancellation goes to onPayResult with 33, while every other failure goes to
                // onResult with 11 and the library's message.
                if (resultCode == 1004) { //取消支付
                    MARSDK.getInstance().onPayResult(33, "pay cancel");
                } else {//错误
                    MARSDK.getInstance().onResult(11, resultMsg);
                }
            }
        });
    }

    /**
     * Also the click target of the button built in showMoreGameButton.
     */
    public void gotoMoreGame() {
        GameCenterSDK.getInstance().jumpLeisureSubject();
    }

    public void openMoment(Activity context){
        Log.d("MARSDK-oppo", "call oppo moment");
        String commentLink = COMMENT_DEEPLINK_PREFIX + context.getPackageName();
        // Each market is checked on its own: getVersionCode returns -1 for a missing one, which
        // fails the 84000 floor, and if both pass both are launched, the heytap package first.
        if (getVersionCode(context, PKG_MK_HEYTAP) >= SUPPORT_MK_VERSION) {
            jumpApp(context, Uri.parse(commentLink), PKG_MK_HEYTAP);
        }
        if (getVersionCode(context, PKG_MK_OPPO) >= SUPPORT_MK_VERSION) {
            jumpApp(context, Uri.parse(commentLink), PKG_MK_OPPO);
        }
    }

    private static long getVersionCode(Activity context, String packageName) {
        long versionCode = -1;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            if (info != null) {
                // getLongVersionCode exists only from API 28 (P); earlier releases fall back to
                // the int versionCode field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    versionCode = info.getLongVersionCode();
                } else {
                    versionCode = info.versionCode;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        // A package that is not installed leaves the -1 set above.
        return versionCode;
    }

    /**
     * setPackage limits the view intent to the given market, and request code 100 is used for the
     * result; any failure to start, such as no matching activity, is printed and ignored.
     */
    private static void jumpApp(Activity context, Uri uri, String targetPkgName) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setPackage(targetPkgName);
            intent.setData(uri);
            context.startActivityForResult(intent, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
