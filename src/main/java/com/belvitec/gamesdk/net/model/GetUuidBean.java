/*
 * Reply bean; data is null, not empty, when the reply lacks it.
 */
package com.belvitec.gamesdk.net.model;

import java.util.List;

/** 服务器记住的本机账号 */
public class GetUuidBean extends BaseData {

	private List<LoginInfo> data;

	public List<LoginInfo> getData() {
		return data;
	}
}
