/*
 * Logs whether an SMS send succeeded, judging from the result code attached to the broadcast. It
 * changes nothing else.
 */
package com.belvitec.gamesdk.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SMSBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			// getResultCode reads the code set for this broadcast. RESULT_OK counts as success,
			// and every other value is logged as a failure.
			switch (getResultCode()) {
			case Activity.RESULT_OK:
				Log.d("yq", "----发送短信成功---------------------------");
				break;
			default:
				Log.d("yq", "----发送短信失败---------------------------");
				break;
			}
		} catch (Exception e){
			e.getStackTrace();
		}
		
	}

}
