/*
 * Base payment plugin whose methods all do nothing, so a subclass overrides only the steps it
 * supports. The web pay decorators override pay alone.
 */
package com.belvitec.gamesdk.pay;

import android.app.Activity;

import com.belvitec.gather.PayParams;

public class PayPlun {
	public PayPlun(){}

	/**
	 * No-op here: calling it on a plain PayPlun sends no request and fires no callback.
	 */
	public void pay(Activity activity, PayParams payParams){}

	/**获取微信的支付方式**/
	public void getWxPayType(final Activity activity, final BaseCallback callback){}

	public void payFailCallback(String msg){}
}
