/*
 * Sends client log lines, tagged with app, channel and device details, to the log endpoint, either
 * on a fresh thread or on the caller's thread. All three upload methods build the same parameter
 * string through getLogParameters and ignore the server's reply, and getInstance hands out one
 * shared instance.
 */
package com.belvitec.gamesdk.net.service;

import android.os.Build;

import com.belvitec.gamesdk.base.CommonFunctionUtils;
import com.belvitec.gamesdk.net.status.BaseInfo;

public class SystemService extends BaseService {

	private static SystemService mInstance;

	/**
	 * Creates the instance on first use and returns that same one afterwards.
	 */
	public static SystemService getInstance() {
		if (mInstance == null) {
			mInstance = new SystemService();
		}
		return mInstance;
	}

	public void upInfoToServerThread(final String logClass, final String log) {
		// Parameters, including the BaseInfo reads, are built on the calling thread; only the
		// request runs on the new thread.
		final String parameter = getLogParameters(logClass, log);

		new Thread(new Runnable() {

			@Override
			public void run() {
				callHttpRequestAndResponse(LOG_URL, "utf8", parameter, HttpMethod.POST);
			}
		}).start();
	}

	public void upErrorToServerThread(final String errorclass, final String errorlog) {
		final String parameter = getLogParameters(errorclass, errorlog);
		new Thread(new Runnable() {

			@Override
			public void run() {
				callHttpRequestAndResponse(LOG_URL, "utf8", parameter, HttpMethod.POST);
			}
		}).start();
	}

	public void upInfoToServer(final String logClass, final String log) {
		final String parameter = getLogParameters(logClass, log);
		// Blocks the calling thread until the request completes.
		callHttpRequestAndResponse(LOG_URL, "utf8", parameter, HttpMethod.POST);
	}

	private String getLogParameters(final String logClass, String log) {
		String logTemp = log;
		// replace already swaps every comma, so the loop exits after one pass: a,b,c becomes
		// a-b-c.
		do {
			logTemp = logTemp.replace(",", "-");
		} while (logTemp.contains(","));
		long time = System.currentTimeMillis() / 1000;
		String logLevel = "info";
		// BaseInfo.gContext must be set before any log call, since it is dereferenced here and in
		// the version lookups below.
		String packageName = BaseInfo.gContext.getPackageName();
		String appid = BaseInfo.gAppId;
		String versionName = CommonFunctionUtils.getVersion(BaseInfo.gContext);
		int versionCode = CommonFunctionUtils.getVersionCode(BaseInfo.gContext);
		String placeID = CommonFunctionUtils.getSiteId(BaseInfo.gContext);
		String agentID = CommonFunctionUtils.getAgentId(BaseInfo.gContext);
		String fromChannel = BaseInfo.gChannelId;
		String androidVersion = Build.VERSION.RELEASE;
		String phoneBrand = Build.BRAND;
		String phoneModel = Build.MODEL;

		return "time=" + time + "&log=" + logTemp + "&loglevel=" + logLevel + "&packagename=" + packageName
				+ "&appid=" + appid + "&versionname=" + versionName + "&versioncode=" + versionCode + "&class=" + logClass
				+ "&placeid=" + placeID + "&agentid=" + agentID + "&mtype=" + fromChannel + "&androidversion=" + androidVersion
				+ "&phonebrand=" + phoneBrand + "&phonemodel=" + phoneModel;
	}
}
