/*
 * Reply bean; a missing code leaves 0, matching neither documented value.
 */
package com.belvitec.gamesdk.net.model;

/** 绑定手机检查：code 1 已绑定，-16 未绑定 */
public class CheckBindPhonesBean extends BaseData {

	private int code;

	public int getCode() {
		return code;
	}
}
