/*
 * Builds signed payment requests for several payment channels and turns the replies into results.
 * Each method stamps the current time, signs it with MD5, appends the fields as name=value pairs
 * and sends them through the inherited callHttpRequestAndResponse, where the do parameter selects
 * the server action. Most order uploads run transformsException before mapping the JSON body onto
 * a model, while the platform-flag calls return the raw body. getChargePlatformFlag also reports
 * its request and reply through the SystemService singleton.
 */
package com.belvitec.gamesdk.net.service;

import android.util.Log;

import com.belvitec.gamesdk.net.model.AlipayOrderResult;
import com.belvitec.gamesdk.net.model.HeepayInfo;
import com.belvitec.gamesdk.net.net.HttpCallResult;
import com.belvitec.gamesdk.net.utilss.MD5;
import com.belvitec.gamesdk.net.utilss.json.JsonUtility;
import com.belvitec.gamesdk.net.utilss.reflection.ReflectionUtils;

import org.json.JSONObject;

public class PayService extends BaseService {

	/**
	 * 上传支付数据
	 * 
	 * @param appid
	 * @param osType
	 *            运行手机的系统|android
	 * @param server_id
	 *            (区服ID)
	 * @param paymoney
	 *            (支付金额)
	 * @param username
	 *            唯一账号
	 * @param agentid
	 *            内部渠道ID\保留功能，填写id
	 * @param placeid
	 *            保留参数，填写1
	 * 
	 * @throws Exception
	 */
	public String alipayUpload(String appid, String osType, String server_id, String paymoney, String username, String agentid,
			String placeid, String orderid, String payplace) throws Exception {
		Log.i("PaySdk","alipayUpload--");
		long time = System.currentTimeMillis();
		String sign = MD5.getMD5String(String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appid) + time);
		// The do value picks the server action; the sibling uploads use unionpay, wft_wx and
		// sdk_heepay_wx on the same endpoint.
		String params = "sign=" + sign + "&do=alipay_aop" + "&appid=" + appid + "&serverid=" + server_id + "&os=android"
				+ "&paymoney=" + paymoney + "&username=" + username + "&agentid=" + agentid + "&orderid=" + orderid
				+ "&placeid=" + payplace + "&time=" + time;
		Log.i("GameSdk", "alipayUpload--parameter : " + params);
		HttpCallResult result = callHttpRequestAndResponse(BASE_PAY_URL, "utf8", params, HttpMethod.POST);
		Log.i("GameSdk", "alipayUpload--result.result : " + result.result);
		String toReturn = null;
		// Only a body beginning exactly with {"ret is parsed; any other reply, including one with
		// leading whitespace, makes the method return null without an exception.
		if (result != null && result.result.startsWith("{\"ret")) {
			JSONObject jo = new JSONObject(result.result);
			// optString yields an empty string rather than null when orderString is absent.
			toReturn = jo.optString("orderString");
		}
		return toReturn;
	}

	/**
	 * 银联上传数据
	 * 
	 * @param appid
	 * @param type
	 * @param serverid
	 * @param paymoeny
	 * @param username
	 * @param agentid
	 * @param corpsid
	 * @param ext
	 * @param placeid
	 * @throws Exception
	 */
	public AlipayOrderResult UpmpUpload(String appid, String type, String serverid, String paymoeny, String username, String agentid,
			String corpsid, String ext, String placeid) throws Exception {
		long time = System.currentTimeMillis();

		String sign = MD5.getMD5String(String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appid) + time);

		// do=unionpay selects the bank-card order action on the same pay endpoint as alipayUpload.
		HttpCallResult result = callHttpRequestAndResponse(BASE_PAY_URL, "utf8", "sign=" + sign + "&do=unionpay" + "&appid="
				+ appid + "&serverid=" + serverid + "&os=android" + "&paymoney=" + paymoeny + "&username=" + username
				+ "&agentid=" + agentid + "&corpsid=" + corpsid + "&ext=" + ext + "&placeid=" + placeid + "&time=" + time,
				HttpMethod.POST);

		// Unlike alipayUpload, the body goes through transformsException before being mapped onto
		// AlipayOrderResult.
		transformsException(result);

		return (AlipayOrderResult) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(AlipayOrderResult.class),
				result.result);
	}

	/**
	 * 获取登录平台的标记
	 * 
	 * @param appid
	 */
	public String getLoginPlatformFlag(String appid, String app_id, String agent_id, String site_id) {
		// Seconds, not milliseconds, for the platform-flag calls.
		long time = System.currentTimeMillis() / 1000;

		// Sign is the MD5 of the three values joined with no separator: appid 5, time 100 and
		// app_id 7 hash the string 51007.
		String sign = MD5.getMD5String(appid + time + app_id);

		HttpCallResult result = callHttpRequestAndResponse(BASE_PLATFORMSTATE, "utf8", "sign=" + sign + "&do=login" + "&appid="
				+ appid + "&platform=" + app_id + "&time=" + time + "&agent_id=" + agent_id + "&site_id=" + site_id,
				HttpMethod.POST);

		// Raw body returned without checks or parsing; callers interpret it.
		return result.result;
	}

	/**
	 * 获取支付平台的标记
	 * 
	 * @param appid
	 */
	public String getChargePlatformFlag(String appid, String app_id, String myusername, String agent_id, String site_id) {
		long time = System.currentTimeMillis() / 1000;

		String sign = MD5.getMD5String(appid + time + app_id);
		// uname carries myusername; this is the only flag call that sends a user name.
		String parameter = "sign=" + sign + "&do=pay" + "&appid=" + appid + "&platform=" + app_id + "&time=" + time + "&uname="
				+ myusername + "&agent_id=" + agent_id + "&site_id=" + site_id;
		// upInfoToServer sends synchronously, so this log and the one after the request each add a
		// blocking round trip to LOG_URL on the caller's thread.
		SystemService.getInstance().upInfoToServer(getClass().toString(),
				"getChargePlatformFlag url : " + BASE_PLATFORMSTATE + " :parameter : " + parameter);

		HttpCallResult result = callHttpRequestAndResponse(BASE_PLATFORMSTATE, "utf8", parameter, HttpMethod.POST);
		SystemService.getInstance().upInfoToServer(getClass().toString(), "getChargePlatformFlag result : " + result.result);
		return result.result;
	}

	/*
	 * 获取订单结果，参数： time, sign, do=getorderresult, orderid
	 */
	public int getPayResult(String orderid) throws Exception {
		long time = System.currentTimeMillis();

		String sign = MD5.getMD5String("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX" + time);

		HttpCallResult result = callHttpRequestAndResponse(DATAS_URL, "utf8", "sign=" + sign + "&time=" + time
				+ "&do=getorderresult&orderid=" + orderid, HttpMethod.POST);

		transformsException(result);
		// The body must be a bare integer: "1" gives 1, while JSON or empty text makes parseInt
		// throw NumberFormatException.
		return Integer.parseInt(result.result);
	}

	/**
	 * Same request shape as UpmpUpload but with do=wft_wx, returning the reply mapped onto
	 * AlipayOrderResult.
	 */
	public AlipayOrderResult wechatUpload(String appid, String type, String serverid, String paymoeny, String username, String agentid,
			String corpsid, String ext, String placeid) throws Exception {

		long time = System.currentTimeMillis();
		String sign = MD5.getMD5String(String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appid) + time);

		String params = "sign=" + sign + "&do=wft_wx" + "&appid=" + appid + "&serverid=" + serverid + "&os=android" + "&paymoney="
				+ paymoeny + "&username=" + username + "&agentid=" + agentid + "&corpsid=" + corpsid + "&ext=" + ext + "&placeid="
				+ placeid + "&time=" + time;
		Log.i("GameSdk", "parameter : " + params);
		HttpCallResult result = callHttpRequestAndResponse(BASE_PAY_URL, "utf8", params, HttpMethod.POST);

		transformsException(result);

		return (AlipayOrderResult) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(AlipayOrderResult.class),
				result.result);
	}

	/**
	 * Same fields again with do=sdk_heepay_wx; the reply maps onto HeepayInfo instead.
	 */
	public HeepayInfo heepayWechatUpload(String appid, String type, String serverid, String paymoeny, String username, String agentid,
			String corpsid, String ext, String placeid) throws Exception {

		long time = System.currentTimeMillis();

		String sign = MD5.getMD5String(String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appid) + time);

		String params = "sign=" + sign + "&do=sdk_heepay_wx" + "&appid=" + appid + "&serverid=" + serverid + "&os=android"
				+ "&paymoney=" + paymoeny + "&username=" + username + "&agentid=" + agentid + "&corpsid=" + corpsid + "&ext=" + ext
				+ "&placeid=" + placeid + "&time=" + time;
		Log.i("GameSdk", "parameter : " + params);
		HttpCallResult result = callHttpRequestAndResponse(BASE_PAY_URL, "utf8", params, HttpMethod.POST);
		Log.i("GameSdk", "result.result : " + result.result);
		// Body and state are logged before transformsException, so a failing reply still shows in
		// the log.
		Log.i("GameSdk", "result.state : " + result.state);
		transformsException(result);
		return (HeepayInfo) JsonUtility
				.createStrongObjectFromJSON(ReflectionUtils.discoverType(HeepayInfo.class), result.result);
	}

}
