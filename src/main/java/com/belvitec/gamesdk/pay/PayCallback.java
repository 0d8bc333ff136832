/*
 * Receiver for web payment progress and outcome. The web pay decorators call the first two methods
 * with either a ready Intent or an error message, and the last three report the final payment
 * result.
 */
package com.belvitec.gamesdk.pay;

import android.content.Intent;

public interface PayCallback {

	/**
	 * Receives an Intent already filled with the target activity and its extras; starting it is
	 * left to the implementer.
	 */
	public void payWebGetDataCallback(Intent intent);
	public void payGetOrderInfoFailCallback(String msg);

	/**支付成功后的回调**/
	public void paySDKSuccess(String msg);
	/**支付失败后的回调**/
	public void paySDKFail(String msg);
	/**支付取消后的回调**/
	public void paySDKCanecl(String msg);
	
}
