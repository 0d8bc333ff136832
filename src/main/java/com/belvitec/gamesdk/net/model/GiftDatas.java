/*
 * One gift entry as Gson reads it from a gift list reply. It is Serializable, so it can go into a
 * Bundle or Intent extra, and it exposes only getters. num is a string, so "0" is compared as
 * text, while had is an int that reads 0 when absent.
 */
package com.belvitec.gamesdk.net.model;

import java.io.Serializable;

/** 一个礼包 */
public class GiftDatas implements Serializable {

	/** 礼包 id */
	private String hd;
	private String name;
	private String content;
	/** 剩余数量，"0" 为已领完 */
	private String num;
	private String e_date;
	private String img;
	/** 1 为已领取 */
	private int had;
	private String usage;
	/** 已领取的礼包码 */
	private String code;

	public String getHd() {
		return hd;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public String getNum() {
		return num;
	}

	public String getE_date() {
		return e_date;
	}

	public String getImg() {
		return img;
	}

	public int getHad() {
		return had;
	}

	public String getUsage() {
		return usage;
	}

	public String getCode() {
		return code;
	}
}
