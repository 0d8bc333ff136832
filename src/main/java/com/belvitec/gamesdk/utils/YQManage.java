/*
 * Shared lazily created instance that runs a one-time game activation. If the per-app flag in
 * private preferences is not YES and the network is up, Util.activate runs on a new thread.
 */
package com.belvitec.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvitec.gamesdk.net.status.BaseInfo;
import com.belvitec.gamesdk.statistics.util.Util;

public class YQManage {
	private static YQManage mInstance = null;

	private YQManage() {
	}

	public static YQManage getInstance() {
		if(mInstance == null) {
			mInstance = new YQManage();
		}
		return mInstance;
	}

	public void activateGame(final Context context) {
		SharedPreferences activatePrefs = context.getSharedPreferences(Constants.ACTIVATE_XML, Context.MODE_PRIVATE);
		// The key appends BaseInfo.gAppId, so each app id keeps its own flag, and a missing entry
		// reads as NO.
		String flag = activatePrefs.getString(Constants.FLAG + BaseInfo.gAppId, Constants.NO);
		if(!Constants.YES.equals(flag)) {
			if(Util.isNeorkConnected(context)) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						Util.activate(context);
					}
				}).start();
			}
		}
	}
}
