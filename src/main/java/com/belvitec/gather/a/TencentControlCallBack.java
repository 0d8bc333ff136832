/*
 * Callback contract for the QQ and WeChat login flow: set-up, starting WeChat login, handing back
 * the WeChat result string, and forwarding QQ activity results.
 */
package com.belvitec.gather.a;

import android.app.Activity;
import android.content.Intent;

public interface TencentControlCallBack {

	public void initQqAndQxLogin(Activity context);

	public void doWXLogin(Activity context);

	public void toGetWXOpenid(String returnString);

	public void onQQActivityResult(int requestCode, int resultCode, Intent intent);

}
