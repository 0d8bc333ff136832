/*
 * Holds the server endpoint addresses as constants shared by the service subclasses, which also
 * inherit their HTTP call and result-checking methods from HttpUtility through this class.
 */
package com.belvitec.gamesdk.net.service;

import com.belvitec.gamesdk.net.net.HttpUtility;

public class BaseService extends HttpUtility {
	
	public static final String BASE_URL = "https://app.gamesdk.example/sdk/index.php";
	public static final String BASE_DATAUP_URL = "https://tj.gamesdk.example/sdk/userinfo.php";
	public static final String DATAS_URL = "https://app.gamesdk.example/sdk/index.php";
	/**
	 * Protected rather than public; SystemService sends every log upload here.
	 */
	protected static final String LOG_URL = "https://tj.gamesdk.example/sdk/sdklog.php";
	/**
	 * PAYQUERY_URL holds the same address, and BASE_URL matches DATAS_URL, so each constant must
	 * be edited on its own.
	 */
	public static final String BASE_PAY_URL = "https://app.gamesdk.example/sdk/pm.php";
	public static final String BASE_PLATFORMSTATE = "https://app.gamesdk.example/sdk/state.php";
	public static final String URL_GETTOKEN = "https://app.gamesdk.example/sdk/auth.php";
	public static final String PAYQUERY_URL = "https://app.gamesdk.example/sdk/pm.php";

	public static final String ACTIVATE_URL = "https://tj.gamesdk.example/sdk/total.php";
	public static final String SDKERRORLOG_URL = "https://tj.gamesdk.example/sdk/sdkErrorLog.php";
	public static final String WXPAY_NOTIFY_URL = "https://app.gamesdk.example/pm/notify/9";
	 public static final String SY_TOUTIAO_GET_ORDER = "https://gdtapi.gamesdk.example/api/sy_toutiao_get_order.php";
	
	/**
	 * PAY_WX_WAY points to this same address.
	 */
	public static final String GET_ORDERID_STUTA = "https://app.gamesdk.example/sdk/p_change.php";//拉取支付信息
	public static final String PAY_WX_WAY = "https://app.gamesdk.example/sdk/p_change.php";//专为微信而编的渠道
	
}
