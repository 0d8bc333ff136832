// Stand-in for the push SDK's XGPushClickedResult.
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
