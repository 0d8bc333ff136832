/*
 * Gson fills the nested DataBean from the reply's data object. data is null when the reply has
 * none, so check it before reading the four fields.
 */
package com.belvitec.gamesdk.net.model;

/** 客服信息，空串或 "0" 表示未配置 */
public class GetGameCssBean extends BaseData {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		/** QQ 群 */
		private String qun;
		/** 客服 QQ */
		private String kfq;
		/** 客服电话 */
		private String kft;
		/** 在线客服页面 */
		private String url;

		public String getQun() {
			return qun;
		}

		public String getKfq() {
			return kfq;
		}

		public String getKft() {
			return kft;
		}

		public String getUrl() {
			return url;
		}
	}
}
