/*
 * Gson fills DataBean from the reply's data object; data is null when the reply has none.
 */
package com.belvitec.gamesdk.net.model;

/** 威富通下单结果 */
public class WftPayBean extends BaseData {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private String token_id;
		private String orderid;

		public String getToken_id() {
			return token_id;
		}

		public String getOrderid() {
			return orderid;
		}
	}
}
