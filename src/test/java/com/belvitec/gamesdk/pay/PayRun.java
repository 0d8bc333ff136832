/*
 * Shared helpers for the pay tests. order builds the game's pay JSON for a chosen amount, and pay
 * hands it to SdkHelper as the game's Lua would. webPage waits until the game starts the web pay
 * activity for a result and returns that request. wechatInstalled registers the WeChat package so
 * the SDK sees WeChat as installed.
 */
package com.belvitec.gamesdk.pay;

import android.content.pm.PackageInfo;

import com.belvitec.gamesdk.activity.WebReActivity;
import com.garvadex.GameRun;
import com.garvadex.sdk.SdkHelper;

import org.cocos2dx.lua.AppActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import static org.robolectric.Shadows.shadowOf;

/** What the pay tests share: the game's pay JSON, WeChat on the phone. */
class PayRun {

    static String order(String amount) {
        // amount goes in unquoted as a JSON number, so callers pass digits such as 6 or 10001.
        // Every other field is fixed, and cpOrderID cp1 is what the Lua callbacks are checked for.
        return "{\"serverIDStr\":\"1\",\"serverName\":\"一区\",\"gameRoleName\":\"勇者\",\"gameRoleID\":\"r1\","
                + "\"gameRoleLevelStr\":\"10\",\"vipLevelStr\":\"1\",\"gameRoleBalanceStr\":\"0\",\"partyName\":\"\","
                + "\"cpOrderID\":\"cp1\",\"goodsName\":\"60钻石\",\"count\":1,\"amount\":" + amount
                + ",\"goodsIDStr\":\"g1\",\"Ext\":\"x\"}";
    }

    /** The game's Lua pays; the SDK drops a login or pay tap within 500 ms of the last one. */
    static void pay(String json) throws InterruptedException {
        // Sleeping before the call also spaces a pay from the login tap just before it.
        Thread.sleep(500);
        SdkHelper.pay(json);
    }

    /** Waits for the game to open the web pay page (WebReActivity) and gives that request. */
    static IntentForResult webPage(final AppActivity game) {
        final IntentForResult[] page = new IntentForResult[1];
        GameRun.until("web pay page", () -> {
            // Each poll takes the next started-for-result activity off the shadow's queue. Starts
            // of other activities are discarded, and the first WebReActivity start is kept.
            IntentForResult next = shadowOf(game).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent().getClassName().equals(WebReActivity.class.getName())) {
                page[0] = next;
            }
            return page[0] != null;
        });
        return page[0];
    }

    static void wechatInstalled() {
        PackageInfo wx = new PackageInfo();
        // Only the package name is set, which is enough for the package manager to report WeChat
        // as installed.
        wx.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }
}
