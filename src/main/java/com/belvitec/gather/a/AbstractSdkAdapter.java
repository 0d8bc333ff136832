/*
 * Base class that drives a third-party SDK through a small state machine. The public initSDK,
 * loginSDK, logoutSDK and paySDK methods log and then call abstract hooks that subclasses
 * implement. Subclasses call back into the protected success and failure methods, which update
 * state and report numeric result codes through SDK.getInstance().onResult. The state field and
 * the loginAfterInit flag are shared by the public calls and those callbacks, so a login requested
 * before init is held back and resumed by initSucc.
 */
package com.belvitec.gather.a;

import android.app.Activity;
import android.util.Log;

import com.belvitec.gamesdk.base.CommonFunctionUtils;
import com.belvitec.gamesdk.statistics.util.Util;
import com.belvitec.gather.PayParams;
import com.belvitec.gather.SDK;
import com.belvitec.gather.SDKParams;
import com.belvitec.gather.SDKTools;

import org.json.JSONObject;

public abstract class AbstractSdkAdapter {

	/**
	 * Declaration order matters: isInited and isLogined compare ordinals, so StateInited and every
	 * later state count as initialised, and only StateLogined counts as logged in.
	 */
	protected enum SDKState {
		StateDefault, StateIniting, StateInited, StateLogin, StateLogined
	}

	protected SDKState state = SDKState.StateDefault;
	protected Activity activity;

	public AbstractSdkAdapter() {
		activity = SDK.getInstance().getContext();
	}

	private boolean loginAfterInit;

	public void initSDK(SDKParams params) {
		parseSDKParams(params);
		Log.i("yq", "f init sdk");
		init();
		// A login requested before init completed runs once init succeeds (initSucc clears the flag).
		if (loginAfterInit) {
			loginSDK();
		}
	}

	public void loginSDK() {
		Log.i("yq", "f login sdk");
		// Not initialised yet: remember the login, start init and return; initSucc calls this
		// method again once init reports success.
		if (!isInited()) {
			loginAfterInit = true;
			init();
			return;
		}
		// Without a network the call returns silently and leaves state unchanged, so no failure is
		// reported.
		if (!SDKTools.isNeorkAvailable(SDK.getInstance().getContext())) {
			return;
		}
		state = SDKState.StateLogin;
		login();
	}

	public void logoutSDK() {
		Log.i("yq", "f logout sdk");
		logout();
	}

	public void paySDK(PayParams params) {
		Log.i("yq", "f pay sdk");
		pay(params);
	}

	private void parseSDKParams(SDKParams params) {
		Log.i("yq", "f get params");
		getParams(params);
	}

	abstract protected void exit();

	abstract protected void getParams(SDKParams params);

	abstract protected void init();

	abstract protected void login();

	abstract protected void logout();

	abstract protected void pay(PayParams params);

	private boolean isInited() {
		return state.ordinal() >= SDKState.StateInited.ordinal();
	}

	public boolean isLogined() {
		return state.ordinal() >= SDKState.StateLogined.ordinal();
	}

	protected void logoutSucc() {
		SDK.getInstance().onResult(8, "logout success");
	}

	/**
	 * Subclasses must call this for a pending login to proceed; state is set first so the
	 * re-entered loginSDK passes its isInited check instead of calling init again.
	 */
	protected void initSucc() {
		state = SDKState.StateInited;
		SDK.getInstance().onResult(1, "init success");
		Log.i("yq", "init success");
		if (loginAfterInit) {
			loginAfterInit = false;
			loginSDK();
		}
	}

	protected void paySucc() {
		SDK.getInstance().onResult(10, "pay success");
	}

	protected void payFail() {
		SDK.getInstance().onResult(11, "pay fail");
	}

	protected void payCancel() {
		SDK.getInstance().onResult(33, "pay cancel");
	}

	protected void loginSucc() {
		state = SDKState.StateLogined;
	}

	protected void exitSucc() {
		SDK.getInstance().onResult(34, "exit success");
	}

	/**
	 * Builds the login JSON from the given openid and token plus the device, agent and site
	 * values; if a put throws, the trace is printed and the fields added so far are returned.
	 */
	protected String getThirdLoginParam(String openid, String accessToken) {
		JSONObject json = new JSONObject();
		try {
			json.put("openid", openid);
			json.put("access_token", accessToken);
			json.put("imei", Util.getDeviceParams(SDK.getInstance().getContext()));
			json.put("agent_id", CommonFunctionUtils.getAgentId(SDK.getInstance().getContext()));
			json.put("site_id", CommonFunctionUtils.getSiteId(SDK.getInstance().getContext()));

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json.toString();
	}

}
