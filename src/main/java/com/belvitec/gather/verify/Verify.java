/*
 * Authenticates a channel login against the SDK server. auth builds a query of app id, channel id,
 * the channel's extension, SDK version and device details, signs it, sends it by HTTP GET, and
 * turns the JSON reply into an SDKUser through parseAuthResult. The two overloads differ in where
 * the channel id comes from, BaseInfo or the caller, and only the first also reports receipt to
 * SystemService. Neither overload returns null: every failure yields an SDKUser built with the
 * no-argument constructor, so callers must inspect its fields to tell success from failure.
 */
package com.belvitec.gather.verify;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.belvitec.gamesdk.net.service.SystemService;
import com.belvitec.gamesdk.net.status.BaseInfo;
import com.belvitec.gamesdk.utils.SystemUtil;
import com.belvitec.gather.SDK;
import com.belvitec.gather.SDKUser;
import com.belvitec.gather.utils.EncryptUtils;
import com.belvitec.gather.utils.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Verify {
    private final static String TAG = "TWVerify";

    public static SDKUser auth(Activity activity, String extension) {
        SDKUser sUser = null;
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("appID", "" + BaseInfo.gAppId);
            params.put("channelID", BaseInfo.gChannelId);
            params.put("extension", extension);
            params.put("sdkVersionCode", SDK.getInstance().getSDKVersionCode());

            StringBuilder sb = new StringBuilder();
            // The signed text is the three fields and the app key joined with no separators, then
            // MD5 hashed and lowercased. For app id 5, channel 10 and extension abc, the input is
            // "appID=5channelID=10extension=abc" followed by the key. The device fields are not
            // signed.
            sb.append("appID=").append(BaseInfo.gAppId).append("channelID=").append(BaseInfo.gChannelId).append("extension=").append(extension).append(BaseInfo.gAppKey);
            String sign = EncryptUtils.md5(sb.toString()).toLowerCase();
            params.put("sign", sign);
            params.put("devicebrand", SystemUtil.getDeviceBrand());
            params.put("model", SystemUtil.getSystemModel());
            params.put("sdkversion", "1.1.3");
            params.put("systemversion", SystemUtil.getSystemVersion());
            params.put("mnos", "" + SystemUtil.getNeordType(BaseInfo.gContext));

            String authResult = HttpUtils.httpGet("https://app.sdk-host.example/sdk/auth.php", params);
            Log.i("yq", "The auth result is received");
            SystemService.getInstance().upInfoToServer(TAG, "The auth result is received");
            sUser = parseAuthResult(authResult);
        } catch (Exception e) {
            e.printStackTrace();
            sUser = new SDKUser();
        }
        return sUser;
    }
    
    public static SDKUser auth(Activity activity, String extension, String channel) {
        SDKUser sUser = null;
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("appID", "" + BaseInfo.gAppId);
            // The caller's channel is used in both the query and the signature. parseAuthResult
            // still chooses its parsing mode from BaseInfo.gChannelId, not from this argument.
            params.put("channelID", channel);
            params.put("extension", extension);
            params.put("sdkVersionCode", SDK.getInstance().getSDKVersionCode());

            StringBuilder sb = new StringBuilder();
            sb.append("appID=").append(BaseInfo.gAppId).append("channelID=").append(channel).append("extension=").append(extension).append(BaseInfo.gAppKey);
            String sign = EncryptUtils.md5(sb.toString()).toLowerCase();
            params.put("sign", sign);
            params.put("devicebrand", SystemUtil.getDeviceBrand());
            params.put("model", SystemUtil.getSystemModel());
            params.put("sdkversion", "1.1.3");
            params.put("systemversion", SystemUtil.getSystemVersion());
            params.put("mnos", "" + SystemUtil.getNeordType(BaseInfo.gContext));

            String authResult = HttpUtils.httpGet("https://app.sdk-host.example/sdk/auth.php", params);
            Log.i("yq", "The auth result is received");
            sUser = parseAuthResult(authResult);
        } catch (Exception e) {
            e.printStackTrace();
            sUser = new SDKUser();
        }
        return sUser;
    }

    private static SDKUser parseAuthResult(String authResult) {
        SDKUser sUser = null;
        // A null or empty reply becomes a blank user without any attempt to parse it.
        if (null == authResult || TextUtils.isEmpty(authResult)) {
            sUser = new SDKUser();
        } else {
            try {
                JSONObject jsonObj = new JSONObject(authResult);
                // A missing or non-integer "state" throws JSONException, which the catch below
                // turns into a blank user.
                int state = jsonObj.getInt("state");
                if (1 != state) {
                    Log.d("yq", "auth failed. the state is " + state);
                    sUser = new SDKUser();
                } else {
                    JSONObject jsonData = jsonObj.getJSONObject("data");
                    // When the global channel equals gTencentMtype, the fields are read with opt,
                    // so missing keys become 0 or an empty string. Other channels require all six
                    // keys, and any missing one falls to the catch below.
                    if(BaseInfo.gChannelId.equals(BaseInfo.gTencentMtype)){//腾讯
                        sUser = new SDKUser(jsonData.optInt("userID"), jsonData.optString("sdkUserID"), jsonData.optString("username"), jsonData.optString("sdkUserName"),
                                jsonData.optString("token"), jsonData.optString("extension"));
                    }else{
                        sUser = new SDKUser(jsonData.getInt("userID"), jsonData.getString("sdkUserID"), jsonData.getString("username"), jsonData.getString("sdkUserName"),
                                jsonData.getString("token"), jsonData.getString("extension"));
                    }
                }
            } catch (JSONException e) {
                Log.e("yq", "back params no at all");
                sUser = new SDKUser();
            }
        }
        return sUser;
    }
}
