// Stand-in for the push SDK's base receiver: a broadcast of ACTION_MESSAGE reaches onTextMessage.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE = "com.tencent.android.xg.vip.action.PUSH_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_MESSAGE.equals(intent.getAction())) {
            // The message here is always empty, and no other callback is ever called, unlike the
            // push SDK, which also reports registration, tag and notification events.
            onTextMessage(context, new XGPushTextMessage());
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);
}
