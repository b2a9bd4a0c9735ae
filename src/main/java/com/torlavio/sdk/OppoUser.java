/*
 * Adapts the channel's user interface to OppoSDK: each call is forwarded to the shared OppoSDK
 * instance. The constructor schedules the delayed init result and registers this object for the
 * ISpecialInterface calls.
 */
package com.torlavio.sdk;

import android.app.Activity;

import com.torlavio.sdk.log.Log;
import com.torlavio.sdk.plugin.MARSpecialInterface;
import com.torlavio.sdk.utils.Arrays;

public class OppoUser extends MARUserAdapter implements ISpecialInterface{

	/**
	 * isSupportMethod looks method names up in this list through Arrays.contain.
	 */
	private String[] supportedMethods = {"login", "switchLogin", "submitExtraData", "exit", "queryAntiAddiction", "realNameRegister" };

	public OppoUser(Activity context) {
		try {
			Log.d("MARSDK", "enter oppo sdk user init...");
			// Schedules the delayed init result; if this or the registration below throws, the
			// catch prints it and construction still completes.
			OppoSDK.getInstance().onActivityCreate();
			MARSpecialInterface.getInstance().setSpecialInterface(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void login() {
		OppoSDK.getInstance().login();
	}

	@Override
	public void switchLogin() {
		OppoSDK.getInstance().switchAccount();
	}

	@Override
	public void submitExtraData(UserExtraData userExtraData) {
		OppoSDK.getInstance().sendExtraData(userExtraData);
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(supportedMethods, methodName);
	}

	@Override
	public void exit() {
		OppoSDK.getInstance().sdkExit();
	}

	@Override
	public boolean isFromGameCenter(Activity context) {
		return OppoSDK.getInstance().isFromGameCenter(context);
	}

	@Override
	public void showGameCenter(Activity context) {
		OppoSDK.getInstance().showGameCenter(context);
	}

	@Override
	public void showPostDetail(Activity context, String postID, String dicParam) {
		// dicParam is ignored; only the post ID is forwarded.
		OppoSDK.getInstance().gotoPostDetail(context, postID);
	}

	@Override
	public void performFeature(Activity context, String featureID) {
		// featureID is ignored; every feature request goes to showForum.
		OppoSDK.getInstance().showForum();
	}

	@Override
	public void callSpecailFunc(Activity context, String action, SDKParams sdkParams) {

	}

	@Override
	public String getOtherChannel(Activity context) {
		return null;
	}

    @Override
    public void realNameRegister() {
        // true makes OppoSDK.realName report with code 27.
        OppoSDK.getInstance().realName(true);
    }

    @Override
    public void queryAntiAddiction() {
        // false makes OppoSDK.realName report with code 29.
        OppoSDK.getInstance().realName(false);
    }

	@Override
	public void gotoMoreGame() {
		OppoSDK.getInstance().gotoMoreGame();
	}

	@Override
	public void openMoment() {
		// The activity comes from MARSDK, not from a parameter.
		OppoSDK.getInstance().openMoment(MARSDK.getInstance().getContext());
	}
}
