// Stand-in for the push SDK's text message.
package com.tencent.android.tpush;

public class XGPushTextMessage {
}
