/*
 * Response model for the web pay requests; the decorators pass its class to CallBackAdapter. The
 * other fields carry strings used by the coupon and in-app currency flows.
 */
package com.belvitec.gamesdk.pay;

import com.belvitec.gamesdk.net.model.BaseData;

public class WebPayUrlBean extends BaseData {
	
	/*微信 支付宝 字符串*/
	private String data;

	/**优惠券 优趣币 支付方式 随机数key*/
	private String oi;
	public String getOi() {
		return oi;
	}
	public void setOi(String oi) {
		this.oi = oi;
	}

	/**优惠券 优趣币 支付方式 完成界面*/
	private String htmStr;
	/**
	 * Both decorators put this value into the "pay_url" extra as the payment page address.
	 */
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	public String getHtmStr() {
		return htmStr;
	}
	public void setHtmStr(String htmStr) {
		this.htmStr = htmStr;
	}

	/**优惠券完成界面 以及 优趣币完成界面 支付字符串*/
	private String ymStr;
	public String getYmStr() {
		return ymStr;
	}
	public void setYmStr(String ymStr) {
		this.ymStr = ymStr;
	}
	
	
}
