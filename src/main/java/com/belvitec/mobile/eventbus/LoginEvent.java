/*
 * Both fields are fixed by the constructor, and receivers can tell events apart only by getCode.
 */
package com.belvitec.mobile.eventbus;

/**
 * Posted by the login views: code 1 closes the login dialog, code 2 means the one-tap SMS login
 * gave up.
 */
public class LoginEvent {
	private String msg;
	private int code;

	public LoginEvent(String msg, int code) {
		this.msg = msg;
		this.code = code;
	}

	public int getCode() {
		return code;
	}

}
