/*
 * Immutable pair fixed at construction. Nothing checks that payCode is one of the listed values,
 * so any int passes through.
 */
package com.belvitec.mobile.eventbus;

/**
 * Carries a pay result code (10 paid, 11 failed, 33 cancelled) and its message.
 */
public class PayResultEvent {
	private int payCode;
	private String msg;

	public PayResultEvent(int payCode, String msg) {
		this.payCode = payCode;
		this.msg = msg;
	}

	public int getPayCode() {
		return payCode;
	}

	public String getMsg() {
		return msg;
	}

}
