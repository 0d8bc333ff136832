/*
 * Logging contract with debug and info levels, each taking a tag and a message.
 */
package com.belvitec.gamesdk.net.utilss;

public interface DebuggerAble {

	void writeDebugMsg(String TAG, String msg);

	void writeInfoMsg(String TAG, String msg);
}
