/*
 * Passes info-level messages unchanged to android.util.Log.
 */
package com.belvitec.gamesdk.log;

/** SDK 的日志输出 */
public class Log {

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}
