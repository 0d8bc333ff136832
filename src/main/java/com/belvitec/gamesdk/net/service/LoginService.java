/*
 * Reports a player's login for a game server and returns a status code read from the JSON reply.
 */
package com.belvitec.gamesdk.net.service;

import com.belvitec.gamesdk.net.model.CommenHttpResult;
import com.belvitec.gamesdk.net.net.HttpCallResult;
import com.belvitec.gamesdk.net.utilss.MD5;
import com.belvitec.gamesdk.net.utilss.json.JsonUtility;
import com.belvitec.gamesdk.net.utilss.reflection.ReflectionUtils;

public class LoginService extends BaseService {

	/**
	 * 上传游戏数据
	 * 
	 * @param account
	 * @param appid
	 * @param serverId
	 * @throws Exception
	 */
	public int uploadGameInfo(String account, String appid, String serverId) throws Exception {
		long time = System.currentTimeMillis();

		// Millisecond time is appended after the key template filled with appid, then MD5-hashed;
		// the same time is also sent as a parameter.
		String sign = MD5.getMD5String(String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appid) + time);

		HttpCallResult result = callHttpRequestAndResponse(DATAS_URL, "utf8", "sign=" + sign + "&time=" + time
				+ "&do=loginlog&uname=" + account + "&appid=" + appid + "&server_id=" + serverId + "&os=android",
				HttpMethod.POST);

		// No transformsException check runs first, so the body is parsed exactly as it arrives.
		CommenHttpResult commenHttpResult = (CommenHttpResult) JsonUtility.createStrongObjectFromJSON(
				ReflectionUtils.discoverType(CommenHttpResult.class), result.result);

		// Gives 1 when ret is 1, otherwise the error field; for example ret 0 with error 5 returns
		// 5.
		return commenHttpResult.getRet() == 1 ? commenHttpResult.getRet() : commenHttpResult.getError();
	}

}
