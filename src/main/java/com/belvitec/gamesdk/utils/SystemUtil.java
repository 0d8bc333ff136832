/*
 * Reads the device brand, model and Android release from Build, and the active network's type from
 * ConnectivityManager.
 */
package com.belvitec.gamesdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class SystemUtil {

	public static String getDeviceBrand() {
		return Build.BRAND;
	}

	public static String getSystemModel() {
		return Build.MODEL;
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	/** 当前网络类型（ConnectivityManager.TYPE_*），没有网络时为 -1 */
	public static int getNeordType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// Returns for example ConnectivityManager.TYPE_WIFI (1) or TYPE_MOBILE (0). A network that
		// is still connecting, or a missing ConnectivityManager, gives -1.
		return info == null || !info.isConnected() ? -1 : info.getType();
	}
}
