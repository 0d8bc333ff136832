/*
 * Reply of get_reg_user and reg. RegisterQuickView_tencent fills its fields from uname and pwd.
 */
package com.belvitec.gamesdk.net.model;

/** 快速注册分配的账号和密码 */
public class FastRegResult extends BaseData {

	private String uname;
	private String pwd;

	public String getUname() {
		return uname;
	}

	public String getPwd() {
		return pwd;
	}
}
