/*
 * Requests a WeChat web payment page for an order and hands the caller a ready Intent for
 * WebReActivity, without starting it. The POST sends op "w_htm" with the game, agent, site, price,
 * SDK user and order id, and shows a progress dialog on the given activity. Success and failure
 * are reported only through the PayCallback given at construction.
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

public class WxWebPayDecorator extends PayPlun {
	
	/**
	 * Set once by the constructor and read from inside the HTTP callback, so it must be non-null
	 * before pay runs.
	 */
	PayCallback payCallback;
	public WxWebPayDecorator(PayCallback payCallback){
		this.payCallback = payCallback;
	}
	
	@Override
	public void pay(final Activity activity, PayParams payParams) {
		Log.i("xinxin", "WxWebPayDecorator");
			// The price is sent under "oiM" as a string, and the user id is also turned into a
			// string by concatenation with "".
			SDKHttpUtils.getInstance().postBASE_PAY_URL()
			.addParams("op", "w_htm")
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

				// "bg" is set to "wei" to mark the WeChat flow, and "pay_url" takes the reply's
				// data field.
				@Override
				protected void onNext(WebPayUrlBean info) {
					Intent intent = new Intent(activity, WebReActivity.class);
					intent.putExtra("bg", "wei");
					intent.putExtra("pay_url", info.getData());
					payCallback.payWebGetDataCallback(intent);
				}

				// Only msg is forwarded to the callback; ret is not passed on.
				@Override
				protected void onError(int ret, String msg) {
					payCallback.payGetOrderInfoFailCallback(msg);
				}
			});
	}
	
}
