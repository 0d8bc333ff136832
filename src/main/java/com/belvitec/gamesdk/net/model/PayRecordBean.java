/*
 * One month's recharge reply. money and allmoney are strings, so they must be parsed before any
 * arithmetic. Each DataBean has its own date, separate from the outer month.
 */
package com.belvitec.gamesdk.net.model;

import java.util.List;

/** 某月的充值记录 */
public class PayRecordBean extends BaseData {

	/** 查询的月份，如 2019-05 */
	private String date;
	/** 当月累计金额 */
	private String allmoney;
	private List<DataBean> data;

	public String getDate() {
		return date;
	}

	public String getAllmoney() {
		return allmoney;
	}

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private String productName;
		private String date;
		private String money;

		public String getProductName() {
			return productName;
		}

		public String getDate() {
			return date;
		}

		public String getMoney() {
			return money;
		}
	}
}
