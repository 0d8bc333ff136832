/*
 * Event object carrying one name string, which can be replaced after construction.
 */
package com.belvitec.mobile.eventbus;

public class AccountUpgradeEvent {

	private String uNmae;

	public AccountUpgradeEvent(String sname) {
		super();
		this.uNmae = sname;
	}

	public String getuNmae() {
		return uNmae;
	}

	public void setuNmae(String uNmae) {
		this.uNmae = uNmae;
	}

}
