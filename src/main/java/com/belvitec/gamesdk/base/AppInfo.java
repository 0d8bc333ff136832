/*
 * Plain holder for a game's SDK settings: a Context plus appId, appKey, channelId, qqAppId and
 * wxAppId. The setters store values as given with no checks, so any field reads null until it is
 * set.
 */
package com.belvitec.gamesdk.base;

import android.content.Context;

/** 游戏接入参数 */
public class AppInfo {

	/**
	 * The Context is kept exactly as passed in.
	 */
	private Context ctx;
	private String appId;
	private String appKey;
	private String channelId;
	private String qqAppId;
	private String wxAppId;

	public Context getCtx() {
		return ctx;
	}

	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getQqAppId() {
		return qqAppId;
	}

	public void setQqAppId(String qqAppId) {
		this.qqAppId = qqAppId;
	}

	public String getWxAppId() {
		return wxAppId;
	}

	public void setWxAppId(String wxAppId) {
		this.wxAppId = wxAppId;
	}
}
