/*
 * Gson fills the nested WXPayParams from the reply's data object and keeps every field, timestamp
 * included, as a string. Each field matches a JSON key of the same name, such as packagestr, so a
 * reply with different keys leaves those fields null.
 */
package com.belvitec.gamesdk.net.model;

/** 微信官方支付的下单参数 */
public class WXOfficPay extends BaseData {

	private WXPayParams data;

	public WXPayParams getData() {
		return data;
	}

	public static class WXPayParams {
		private String appid;
		private String mch_id;
		private String prepay_id;
		private String nonce_str;
		private String timestamp;
		private String packagestr;
		private String sign;

		public String getAppid() {
			return appid;
		}

		public String getMch_id() {
			return mch_id;
		}

		public String getPrepay_id() {
			return prepay_id;
		}

		public String getNonce_str() {
			return nonce_str;
		}

		public String getTimestamp() {
			return timestamp;
		}

		public String getPackagestr() {
			return packagestr;
		}

		public String getSign() {
			return sign;
		}
	}
}
