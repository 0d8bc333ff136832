/*
 * Concrete adapter with every hook empty; init never calls initSucc, so state stays StateDefault
 * and each loginSDK call only runs init again.
 */
package com.belvitec.gather.a;

import com.belvitec.gather.PayParams;
import com.belvitec.gather.SDKParams;

public class SDKAdapter extends AbstractSdkAdapter {

	@Override
	public void getParams(SDKParams params) {
	}

	@Override
	public void init() {
	}

	@Override
	public void login() {
	}

	@Override
	public void logout() {
	}

	@Override
	public void pay(PayParams params) {
	}

	@Override
	public void exit() {
	}

}
