/*
 * Notice list reply; each DataBean holds one notice. Because the field is named URL, Gson expects
 * the upper-case key "URL". read is an int that reads 0, meaning unread, when absent.
 */
package com.belvitec.gamesdk.net.model;

import java.util.List;

/** 公告列表，第一条为最新 */
public class NoticeBean extends BaseData {

	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private String notice_id;
		private String title;
		private String tdate;
		/** 公告页面地址 */
		private String URL;
		/** 0 未读，1 已读 */
		private int read;

		public String getNotice_id() {
			return notice_id;
		}

		public String getTitle() {
			return title;
		}

		public String getTdate() {
			return tdate;
		}

		public String getURL() {
			return URL;
		}

		public int getRead() {
			return read;
		}
	}
}
