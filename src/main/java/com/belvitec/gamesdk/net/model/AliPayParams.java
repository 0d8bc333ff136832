/*
 * Filled by Gson; data stays null if the reply lacks it.
 */
package com.belvitec.gamesdk.net.model;

/** 支付宝下单：data 为交给支付宝的订单串 */
public class AliPayParams extends BaseData {

	private String data;

	public String getData() {
		return data;
	}
}
