// Stand-in for the push SDK's XGPushRegisterResult.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
