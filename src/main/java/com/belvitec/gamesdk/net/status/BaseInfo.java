/*
 * Process-wide SDK state in public static fields that any code may read or overwrite, with no
 * locking. Utils.addRInfo needs gContext and Util.activate needs gAppId set before they run.
 */
package com.belvitec.gamesdk.net.status;

import android.content.Context;

import com.belvitec.gamesdk.net.model.LoginReturn;

/** SDK 运行时的全局状态 */
public class BaseInfo {

	/** 清单里 H5 支付开关的 meta-data 名 */
	public static final String H5PAY = "YQ_H5PAY";

	/** 腾讯渠道号 */
	public static final String gTencentMtype = "3";

	public static Context gContext;
	public static String gAppId;
	public static String gAppKey;
	public static String gChannelId;
	public static String gQQAppId;
	public static String gWXAppId;

	/** 当前登录会话 */
	public static LoginReturn gSessionObj;

	/** 1 表示账号可升级 */
	public static int isHaveAccountUpgrade;

	public static int screenOrientation;
}
