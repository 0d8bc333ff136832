/*
 * Immutable wrapper of one string set at construction. The value passes through as given, null
 * included.
 */
package com.belvitec.mobile.eventbus;

/**
 * Carries the read state of the notices; "0" is posted after a notice has been read.
 */
public class RedPointShowEvent {
	private String read;

	public RedPointShowEvent(String read) {
		this.read = read;
	}

	public String getRead() {
		return read;
	}

}
