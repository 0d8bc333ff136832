/*
 * Model extending BaseData that carries one value, pay_do, which this class exposes through a
 * getter and no setter.
 */
package com.belvitec.gamesdk.pay;

import com.belvitec.gamesdk.net.model.BaseData;

/**
 * p_change.php wx_switch: which WeChat pay route to take (ipn_sdk, wft_sdk, wx_wap, wx_sdk).
 */
public class PayType extends BaseData {

	private String pay_do;

	public String getPay_do() {
		return pay_do;
	}
}
