/*
 * Reply bean; code is null when the reply carries none.
 */
package com.belvitec.gamesdk.net.model;

/** 领到的礼包码 */
public class GiftCodeJBean extends BaseData {

	private String code;

	public String getCode() {
		return code;
	}
}
