/*
 * Requests an Alipay web payment page for an order and hands the caller a ready Intent for
 * WebReActivity, without starting it. The POST carries the game, agent, site, price, current SDK
 * user and order id, and the reply's data field becomes the page URL. Success and failure both go
 * to the PayCallback given at construction, so the caller decides when to launch the activity.
 */
package com.belvitec.gamesdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.belvitec.gamesdk.activity.WebReActivity;
import com.belvitec.gamesdk.base.CommonFunctionUtils;
import com.belvitec.gamesdk.net.http.CallBackAdapter;
import com.belvitec.gamesdk.net.http.SDKHttpUtils;
import com.belvitec.gamesdk.net.status.BaseInfo;
import com.belvitec.gather.PayParams;
import com.belvitec.gather.SDK;

public class AliWebPayDecorator extends PayPlun {
	
	/**
	 * Set once by the constructor and used from inside the HTTP callback, so it must be non-null
	 * before pay runs.
	 */
	PayCallback payCallback;
	public AliWebPayDecorator(PayCallback payCallback){
		this.payCallback = payCallback;
	}
	
	@Override
	public void pay(final Activity activity, PayParams payParams) {
		Log.i("xinxin", "AliWebPayDecorator");
			// Unlike the WeChat variant, this request also calls addDo with the same value as op.
			// The price and user id are sent as strings through concatenation with "", and a
			// progress dialog is shown on the given activity.
			SDKHttpUtils.getInstance().postBASE_PAY_URL()
			.addDo("w_ym")
			.addParams("op", "w_ym")
			.addParams("gmi", BaseInfo.gAppId)
			.addParams("agi", CommonFunctionUtils.getAgentId(activity))
			.addParams("sti", CommonFunctionUtils.getSiteId(activity))
			.addParams("oiM", "" + (payParams.getPrice()))
			.addParams("uri", "" + SDK.getInstance().getSDKUser().getUserID())
			.addParams("urN",  SDK.getInstance().getSDKUser().getUsername())
			.addParams("oi", payParams.getOrderID())
			.isShowprogressDia(true,activity)
			.build()
			.execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class){

				// The "bg" extra marks this as the Alipay flow, and "pay_url" carries the page
				// address from the reply.
				@Override
				protected void onNext(WebPayUrlBean result) {
					Intent intent = new Intent(activity, WebReActivity.class);
					intent.putExtra("bg", "alipay");
					intent.putExtra("pay_url", result.getData());
					payCallback.payWebGetDataCallback(intent);
				}

				// Only the message reaches the callback; the numeric code ret is dropped.
				@Override
				protected void onError(int ret, String msg) {
					payCallback.payGetOrderInfoFailCallback(msg);
				}
			});
	}
	
}
