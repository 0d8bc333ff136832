/*
 * Static helpers that read facts about the app and the device: manifest meta-data with fixed
 * fallbacks, the app label and version from PackageManager, whether a package is installed,
 * network state and SIM readiness. The meta-data, version and install lookups return a default
 * ("0", "", 0 or false) instead of throwing.
 */
package com.belvitec.gamesdk.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.belvitec.gamesdk.statistics.util.Util;
import com.belvitec.gather.utils.HttpUtils;

/** 应用、设备的常用信息 */
public class CommonFunctionUtils {

	/** 推广渠道 id，清单 meta-data YQ_AGENT_ID，没有时为 "0" */
	public static String getAgentId(Context context) {
		String id = HttpUtils.getStringFromMateData(context, "YQ_AGENT_ID");
		return id == null ? "0" : id;
	}

	/** 推广位 id，清单 meta-data YQ_SITE_ID，没有时为 "0" */
	public static String getSiteId(Context context) {
		String id = HttpUtils.getStringFromMateData(context, "YQ_SITE_ID");
		return id == null ? "0" : id;
	}

	/** 渠道支持的方法，逗号分隔，清单 meta-data YQ_CONTROL_TYPE，没有时为 "" */
	public static String getControlType(Context context) {
		String type = HttpUtils.getStringFromMateData(context, "YQ_CONTROL_TYPE");
		return type == null ? "" : type;
	}

	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public static String getVersion(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			// Flags 0 asks only for basic package info. NameNotFoundException is the only signal
			// that the package is missing.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isNetWorkAvailable(Context context) {
		return Util.isNeorkConnected(context);
	}

	/** 有可用的 SIM 卡 */
	public static boolean readSIMCard(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Only SIM_STATE_READY counts. Any other SIM state, or a missing telephony service, gives
		// false.
		return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/**
	 * Shared by getVersion and getVersionCode, which turn a null result into "" or 0.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
