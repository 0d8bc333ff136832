/*
 * Singleton concrete adapter. init reports success at once through initSucc, so state reaches
 * StateInited synchronously and a pending login runs within the same call. The other hooks only
 * log or are empty.
 */
package com.belvitec.gather.a;

import android.util.Log;

import com.belvitec.gather.PayParams;
import com.belvitec.gather.SDKParams;
import com.belvitec.gather.UserExtraData;

public class Tsdk extends AbstractSdkAdapter {

	private static Tsdk mInstance;

	/**
	 * Private, so instances come only from getInstance.
	 */
	private Tsdk() {
	}

	public static Tsdk getInstance() {
		if (mInstance == null) {
			mInstance = new Tsdk();
		}
		return mInstance;
	}

	@Override
	public void getParams(SDKParams param) {
	}

	@Override
	public void init() {
		Log.i("yq", "s init sdk");
		initSucc();

	}

	@Override
	public void login() {
		Log.i("yq", "s login sdk");
	}

	@Override
	public void logout() {
		Log.i("yq", "s logout sdk");
	}

	@Override
	public void pay(final PayParams params) {
	}

	@Override
	public void exit() {
		Log.i("yq", "exit sdk");
	}
	
	public void submitExtraData(UserExtraData data) {
	}

}
