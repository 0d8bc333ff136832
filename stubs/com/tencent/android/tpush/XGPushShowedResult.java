// Stand-in for the push SDK's XGPushShowedResult.
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
