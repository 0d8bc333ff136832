/*
 * Pay implementation that reports every method name as supported and forwards each pay request to
 * the Tsdk singleton's paySDK.
 */
package com.belvitec.gather.a;

import android.app.Activity;
import android.util.Log;

import com.belvitec.gather.Pay;
import com.belvitec.gather.PayParams;

public class TsdkPayAdapter implements Pay {

	public TsdkPayAdapter(Activity context) {
		Log.d("yq", "reflect b constronter p");
	}

	@Override
	public void pay(PayParams params) {
		Log.i("yq", "tool pay");
		Tsdk.getInstance().paySDK(params);
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return true;
	}

}
