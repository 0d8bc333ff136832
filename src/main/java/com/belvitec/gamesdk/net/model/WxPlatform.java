/*
 * Reply bean; platform is a string, null when absent.
 */
package com.belvitec.gamesdk.net.model;

/** 登录、支付走的平台标记 */
public class WxPlatform extends BaseData {

	private String platform;

	public String getPlatform() {
		return platform;
	}
}
