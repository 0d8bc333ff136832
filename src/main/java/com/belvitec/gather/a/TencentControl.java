/*
 * Lazily created singleton that holds a default TencentControlCallBack. Each of its four methods
 * only writes a log line, so callers can invoke the login callbacks with no real implementation
 * behind them.
 */
package com.belvitec.gather.a;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class TencentControl {

	private static TencentControl instance;

	public static TencentControl getInstance() {
		if (instance == null) {
			instance = new TencentControl();
		}
		return instance;
	}

	/**
	 * Public and non-final, so callers may swap in another implementation.
	 */
	public TencentControlCallBack tencentCallBack = new TencentControlCallBackAdapter() {
		@Override
		public void initQqAndQxLogin(Activity context) {
			Log.i("yq", "initQqAndQxLogin");
		}

		@Override
		public void doWXLogin(Activity context) {
			Log.i("yq", "doWXLogin");
		}

		@Override
		public void toGetWXOpenid(String returnString) {
			Log.i("yq", "toGetWXOpenid");
		}

		@Override
		public void onQQActivityResult(int requestCode, int resultCode, Intent intent) {
			Log.i("yq", "onQQActivityResult");
		}

	};

}
