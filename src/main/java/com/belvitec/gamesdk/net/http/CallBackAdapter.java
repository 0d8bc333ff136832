/*
 * Overrides the package-private fail so that every failure Callback detects (no reply, unparsable
 * JSON, ret other than 1) reaches onError first and then onErrorData.
 */
package com.belvitec.gamesdk.net.http;

import android.util.Log;

/** 默认只记录错误的回调；失败时另外调用 onErrorData，带上请求地址和参数 */
public abstract class CallBackAdapter<T> extends Callback<T> {

	public CallBackAdapter(Class<T> clazz) {
		super(clazz);
	}

	@Override
	protected void onError(int ret, String msg) {
		Log.e("yq", "onError ret : " + ret + " msg : " + msg);
	}

	public void onErrorData(int ret, String msg, String url, String params) {
		Log.e("yq", "request failed : " + url + " params : " + params);
	}

	@Override
	void fail(int ret, String msg, String url, String params) {
		super.fail(ret, msg, url, params);
		onErrorData(ret, msg, url, params);
	}
}
