// Stand-in for the WeChat SDK's API factory: no WeChat app here; each request sent is kept, in order, so a run can read them.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    public static final List<BaseReq> sentRequests = new ArrayList<BaseReq>();

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                // Always true here, and sendReq is too; the WeChat SDK returns false when a
                // request can't go out, such as without WeChat installed.
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                sentRequests.add(req);
                return true;
            }
        };
    }
}
