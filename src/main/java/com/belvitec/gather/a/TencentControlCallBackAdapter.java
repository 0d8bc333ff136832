/*
 * No-op implementation of every TencentControlCallBack method, used as a base so that subclasses
 * override only the methods they need.
 */
package com.belvitec.gather.a;

import android.app.Activity;
import android.content.Intent;

public class TencentControlCallBackAdapter implements TencentControlCallBack {
	@Override
	public void initQqAndQxLogin(Activity context) {
	}

	@Override
	public void doWXLogin(Activity context) {
	}

	@Override
	public void toGetWXOpenid(String returnString) {
	}

	@Override
	public void onQQActivityResult(int requestCode, int resultCode, Intent intent) {
	}
}
