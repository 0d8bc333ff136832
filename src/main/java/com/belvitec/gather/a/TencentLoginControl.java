/*
 * Singleton that implements the login callbacks with the WeChat OpenSDK. initQqAndQxLogin
 * registers the shared static IWXAPI, and doWXLogin sends an authorisation request through it.
 * toGetWXOpenid passes the returned string to SDK.onLoginResult with BaseInfo.gTencentMtype, and
 * the QQ-side methods only log or do nothing.
 */
package com.belvitec.gather.a;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.belvitec.gamesdk.net.status.BaseInfo;
import com.belvitec.gather.SDK;
import com.belvitec.gather.utils.HttpUtils;

@SuppressLint("NewApi")
public class TencentLoginControl implements TencentControlCallBack {

	private static TencentLoginControl mInstance;

	public static TencentLoginControl getInstance() {
		if (mInstance == null) {
			mInstance = new TencentLoginControl();  
		}
		return mInstance;
	}

	@Override
	public void initQqAndQxLogin(Activity context) {
		regToWX(context);
		getQQInstance(context);
	}

	/**
	 * Replaces the static api on each call: the instance is created with BaseInfo.gWXAppId and
	 * then registered with the YQ_WXAPPID value read from the manifest metadata.
	 */
	private void regToWX(Activity context) {
		String wxAppId = HttpUtils.getStringFromMateData(context,
				"YQ_WXAPPID");
		api = WXAPIFactory.createWXAPI(context, BaseInfo.gWXAppId, true);
		api.registerApp(wxAppId);
	}

	public static IWXAPI api;

	private void getQQInstance(Activity context) {
		Log.i("qqlogin", "getQQInstance  qqappid : " + BaseInfo.gQQAppId);
	}

	@Override
	public void doWXLogin(Activity context) {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo_test";

		// Registers here if initQqAndQxLogin was never called, so that sendReq has an instance to
		// use.
		if (api == null) {
			regToWX(context);
		}
		api.sendReq(req);
	}

	public void doQQLogin(Activity context) {
	}

	@Override
	public void toGetWXOpenid(String returnString) {
		SDK.getInstance().onLoginResult(
				returnString, BaseInfo.gTencentMtype);
	}

	@Override
	public void onQQActivityResult(int requestCode, int responseCode,
			Intent intent) {
	}
}
