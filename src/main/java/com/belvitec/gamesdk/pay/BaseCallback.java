/*
 * Callback with one success path carrying a URL string and one failure path carrying a numeric
 * code and a message. PayPlun.getWxPayType takes it.
 */
package com.belvitec.gamesdk.pay;

public abstract class BaseCallback {
	
	public abstract void onSuccess(String url);
	
	public abstract void onFail(int iRet, String vMsg);

}
