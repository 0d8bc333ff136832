package com.belvitec.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvitec.gamesdk.net.status.BaseInfo;
import com.belvitec.gamesdk.statistics.util.Util;

public class YQManage {
	private static YQManage mActivate = null;

	private YQManage() {
	}

	/**
	 * Created on first call, with no locking.
	 */
	public static YQManage getInstance() {
		if(mActivate == null) {
			mActivate = new YQManage();
		}
		return mActivate;
	}

	public void activateGame(final Context context) {
		SharedPreferences pActivate = context.getSharedPreferences("activate_xml", Context.MODE_PRIVATE);
		String flag = pActivate.getString("yqflag" + BaseInfo.gAppId, "no");
		// Activation runs only if the flag stored for this app id is not "yes" (a missing flag
		// counts as "no") and the network is up. It then runs on a new thread.
		if(!"yes".equals(flag)) {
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
