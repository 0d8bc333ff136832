/*
 * Fetches a game gift code from the server on whatever thread runs it and hands the outcome to a
 * Handler. run signs the request with an MD5 of the key template filled with the game id plus the
 * current millisecond time, sends it as a GET through the shared SystemService, and parses the
 * JSON reply into a GiftCodeJBean. The caller's what and error codes decide which message type the
 * Handler receives, and the bean rides in msg.obj only on success.
 */
package com.belvitec.gamesdk.net.service;

import android.os.Handler;
import android.os.Message;

import com.belvitec.gamesdk.net.model.GiftCodeJBean;
import com.belvitec.gamesdk.net.net.HttpCallResult;
import com.belvitec.gamesdk.net.net.HttpUtility;
import com.belvitec.gamesdk.net.utilss.MD5;
import com.belvitec.gamesdk.net.utilss.json.JsonUtility;
import com.belvitec.gamesdk.net.utilss.reflection.ReflectionUtils;

// 请求礼包码，结果通过 Handler 回传（成功为 what，失败为 error）
class GiftCodeTask implements Runnable {
    /**
     * what and error are message codes chosen by the caller; popHandler decides which thread
     * receives the result.
     */
    GiftCodeTask(SystemService systemService, String gameId, String deviceId, String hd, String phpsessid, String username, String userid, Handler popHandler, int what, int error) {
      this.service = systemService;
      this.gameId = gameId;
      this.deviceId = deviceId;
      this.hd = hd;
      this.phpsessid = phpsessid;
      this.username = username;
      this.userid = userid;
      this.popHandler = popHandler;
      this.what = what;
      this.error = error;
    }

    public void run() {
      long time = System.currentTimeMillis();
      // The one time value is both hashed into sign and sent as time, so the two stay equal.
      String sign = MD5.getMD5String(String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", this.gameId) + time);
      String parameter = "sign=" + sign + "&time=" + time + "&do=get_gamecode" + "&os=android&from=u8&appid=" + this.gameId + "&device_id=" + this.deviceId + "&hd=" + this.hd + "&phpsessid=" + this.phpsessid + "&username=" + this.username + "&userid=" + this.userid;
      HttpCallResult result = this.service.callHttpRequestAndResponse(BaseService.BASE_URL, "utf8", parameter, HttpUtility.HttpMethod.GET);
      Message msg = this.popHandler.obtainMessage();
      try {
        this.service.transformsException(result);
        GiftCodeJBean giftCodeJBean = (GiftCodeJBean) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(GiftCodeJBean.class), result.result);
        msg.what = this.what;
        msg.obj = giftCodeJBean;
      } catch (Exception e) {
        msg.what = this.error;
        e.printStackTrace();
      } finally {
        // Runs on every path, so the Handler always gets exactly one message; on failure obj is
        // left unset.
        this.popHandler.sendMessage(msg);
      }
    }
    
final SystemService service;

final String gameId;

final String deviceId;

final String hd;

final String phpsessid;

final String username;

final String userid;

final Handler popHandler;

final int what;

final int error;
}
