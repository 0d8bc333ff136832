/*
 * Reply bean; absent fields read as 0 for error and null for sessionid.
 */
package com.belvitec.gamesdk.net.model;

/** 通用回复：失败码 error，验证码等接口带回的 sessionid */
public class CommenHttpResult extends BaseData {

	private int error;
	private String sessionid;

	public int getError() {
		return error;
	}

	public String getSessionid() {
		return sessionid;
	}
}
