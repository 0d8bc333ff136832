/*
 * Shows a short Toast in one call. Like any Toast, it must be called on a thread with a Looper.
 */
package com.belvitec.gamesdk.statistics.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	/** 界面已关闭（context 为 null）时不提示 */
	public static void toastShow(Context context, String msg) {
		if (context != null) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
