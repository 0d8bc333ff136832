/*
 * Reply bean; a missing state field leaves the int at 0.
 */
package com.belvitec.gamesdk.net.model;

/** 账号升级检查：state 为 1 表示可升级 */
public class ChackAccountUpgradeBean extends BaseData {

	private int state;

	public int getState() {
		return state;
	}
}
