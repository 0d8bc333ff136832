/*
 * Requests a server-side order for the signed-in user. getOrder puts the app, agent, site and
 * channel ids and the role, server and product details from PayParams into a form. It signs the
 * form with an MD5 of the app key plus the current time, posts it, and passes the reply to
 * parseOrderResult. Every failure, including having no logged-in user, yields null, so callers
 * must check the returned Order before using it.
 */
package com.belvitec.gather.order;

import android.app.Activity;
import android.util.Log;

import com.belvitec.gamesdk.base.CommonFunctionUtils;
import com.belvitec.gamesdk.net.status.BaseInfo;
import com.belvitec.gamesdk.net.utilss.MD5;
import com.belvitec.gather.PayParams;
import com.belvitec.gather.SDK;
import com.belvitec.gather.SDKUser;
import com.belvitec.gather.utils.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OrderUtils {
    private static final String TAG = " OrderUtils";

    public static Order getOrder(Activity activity, PayParams data) {
        Order order = null;
        try {
            // A null SDKUser means no login; in that case no request is sent and null is returned.
            SDKUser tokenInfo = SDK.getInstance().getSDKUser();
            if (tokenInfo == null) {
                Log.i("yq", "The user now not logined. the token is null");
            } else {
                Log.e("yq", "uid : " + tokenInfo.getUserID());
                Map<String, String> params = new HashMap<String, String>();
                params.put("op", "get_oi");
                params.put("os", "android");
                params.put("gmi", BaseInfo.gAppId);
                params.put("agi", CommonFunctionUtils.getAgentId(activity));
                params.put("sti", CommonFunctionUtils.getSiteId(activity));
                params.put("oiM", data.getPrice() + "");
                // The user is read from the SDK again for each field, on the premise that it has
                // not changed since the null check above.
                params.put("uri", SDK.getInstance().getSDKUser().getUserID() + "");
                params.put("urN", SDK.getInstance().getSDKUser().getUsername() + "");
                params.put("rli", data.getRoleId());
                params.put("rlN", data.getRoleName());
                params.put("srvri", data.getServerId());
                params.put("srvrN", data.getServerName());
                params.put("ext", data.getExtension());
                params.put("prdti", data.getProductId());
                params.put("prdtN", data.getProductName());
                params.put("prdtD", data.getProductDesc());
                params.put("lyi", BaseInfo.gChannelId);
                params.put("lyUri", SDK.getInstance().getSDKUser().getSdkUserID());
                // The YQ_RATIO value from HttpUtils.getIntFromMateData is sent as text.
                params.put("ratio", HttpUtils.getIntFromMateData(activity, "YQ_RATIO")+"");
                long time = System.currentTimeMillis();
                // The signature covers only the app key and the timestamp, not the other fields.
                // The same time value goes into "time" so that both sides hash identical input.
                String sign = MD5.getMD5String(BaseInfo.gAppKey + time);
                params.put("time", time + "");
                params.put("sign", sign);
                String orderResult = HttpUtils.httpPost("https://app.sdk-host.example/sdk/pm.php", params);
                Log.i("yq", "获取订单 The order result is : " + orderResult);
                order = parseOrderResult(orderResult);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return order;
    }

    /**
     * Only a reply whose integer "ret" equals 1 builds an Order, from data.oi, data.extension and
     * data.ntfUrl. Any other ret, a missing key, or text that is not JSON (including null) gives
     * null.
     */
    private static Order parseOrderResult(String orderResult) {
        Order order = null;
        try {
            JSONObject jsonObj = new JSONObject(orderResult);
            if (jsonObj.getInt("ret") == 1) {
                JSONObject jsonData = jsonObj.getJSONObject("data");
                order = new Order(jsonData.getString("oi"), jsonData.getString("extension"), jsonData.getString("ntfUrl"));
            } else {
                Log.e("yq", "getorder fail");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return order;
    }
}
