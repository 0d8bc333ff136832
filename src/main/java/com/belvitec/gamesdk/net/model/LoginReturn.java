/*
 * Login reply bean. Only uname and fcm have setters, so code can change the name or the verified
 * flag after parsing. uid, p and sessionid stay as received.
 */
package com.belvitec.gamesdk.net.model;

/** 登录成功的会话信息 */
public class LoginReturn extends BaseData {

	private String uid;
	private String uname;
	/** 保存用的密码（md5 后 32 位） */
	private String p;
	private String sessionid;
	/** 实名认证标记，"1" 为已认证 */
	private String fcm;

	public String getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getP() {
		return p;
	}

	public String getSessionid() {
		return sessionid;
	}

	public String getFcm() {
		return fcm;
	}

	public void setFcm(String fcm) {
		this.fcm = fcm;
	}
}
