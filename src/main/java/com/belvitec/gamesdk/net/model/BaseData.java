/*
 * Base of the reply beans; Gson fills ret and msg from top-level reply fields.
 */
package com.belvitec.gamesdk.net.model;

/** 服务器回复的公共部分：ret 为 1 表示成功，msg 为提示信息 */
public class BaseData {

	private int ret;
	private String msg;

	public int getRet() {
		return ret;
	}

	public String getMsg() {
		return msg;
	}
}
