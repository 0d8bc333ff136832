/*
 * Reply bean; data is null when the reply has no list.
 */
package com.belvitec.gamesdk.net.model;

import java.util.List;

/** 礼包列表 */
public class GiftFragmentJBean extends BaseData {

	private List<GiftDatas> data;

	public List<GiftDatas> getData() {
		return data;
	}
}
