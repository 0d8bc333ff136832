/*
 * User-side adapter that initialises the Tsdk singleton with the SDK params when it is
 * constructed. It forwards login, logout and exit to that singleton. isSupportMethod answers from
 * a comma-separated control string read through CommonFunctionUtils.getControlType.
 */
package com.belvitec.gather.a;

import android.app.Activity;
import android.util.Log;

import com.belvitec.gamesdk.base.CommonFunctionUtils;
import com.belvitec.gather.SDK;
import com.belvitec.gather.UserAdapter;
import com.belvitec.gather.utils.YqArrays;

import java.util.ArrayList;

public class TsdkUserAdapter extends UserAdapter {

	public TsdkUserAdapter(Activity context) {
		Log.d("yq", "reflect b constronter u");
		Tsdk.getInstance().initSDK(SDK.getInstance().getSDKParams());
	}

	@Override
	public void login() {
		Log.i("yq", "f login sdk");
		Tsdk.getInstance().loginSDK();
	}

	@Override
	public void logout() {
		Log.i("yq", "f logout sdk");
		Tsdk.getInstance().logoutSDK();
	}

	@Override
	public void exit() {
		Log.i("yq", "f exit sdk");
		Tsdk.getInstance().exit();
	}

	@Override
	public void startGameCenter(String ggid) {
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		Log.d("yq", "method : " + "isSupportMethod");
		String control = CommonFunctionUtils
				.getControlType(SDK.getInstance().getContext());
		
		// split the comma-separated list of supported methods
		ArrayList<String> lists = new ArrayList<String>();
		// Example: with "login,logout,pay" the loop collects login and logout, and pay is added
		// after it. A string with no comma gives one entry, and a trailing comma adds an empty
		// entry.
		while (control.contains(",")) {
			String method = control.substring(0, control.indexOf(","));
			control = control.substring(control.indexOf(",") + 1,
					control.length());
			lists.add(method);
		}
		lists.add(control);

		// Copied into an array because YqArrays.contain takes one; it does the actual name match.
		String[] methods = new String[lists.size()];
		for (int i = 0; i < lists.size(); i++) {
			methods[i] = lists.get(i);
			Log.d("yq", "method : " + methods[i]);
		}
		return YqArrays.contain(methods, methodName);

	}
}
