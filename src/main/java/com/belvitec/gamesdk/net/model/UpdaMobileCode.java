/*
 * Reply bean; an absent code reads as 0, neither documented value.
 */
package com.belvitec.gamesdk.net.model;

/** 升级验证码：code 1 已发送，-16 手机未绑定 */
public class UpdaMobileCode extends BaseData {

	private int code;

	public int getCode() {
		return code;
	}
}
