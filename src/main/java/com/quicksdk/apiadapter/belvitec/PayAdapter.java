/*
 * Turns the host's OrderInfo and GameRoleInfo into PayParams for API.pay, and keeps both objects
 * in fields so the later result calls can report the order. Only one order is held, so a second
 * pay overwrites the first before its result arrives. A result call made before any pay, or when
 * the host has no PayNotifier, only logs.
 */
package com.quicksdk.apiadapter.belvitec;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.belvitec.gamesdk.API;
import com.belvitec.gather.PayParams;

/**
 * The host's Payment.pay reaches the channel here. The order being paid is kept until its result,
 * which goes to the host's PayNotifier.
 */
public class PayAdapter implements IPayAdapter {

    private String tag = ActivityAdapter.tag;
    private OrderInfo orderInfo;
    private PayParams payParams;

    static class AdapterHolder {
        static PayAdapter instance = new PayAdapter();

        private AdapterHolder() {
        }
    }

    public static PayAdapter getInstance() {
        return AdapterHolder.instance;
    }

    /**
     * The game's order id goes as the extension, which the server hands back with its notice.
     */
    @Override
    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        Log.d(tag, "pay");
        // Both fields are set before API.pay runs, so any result reported from then on refers to
        // this order.
        this.orderInfo = orderInfo;
        payParams = new PayParams();
        payParams.setPrice(orderInfo.getAmount());
        payParams.setBuyNum(orderInfo.getCount());
        payParams.setProductId(orderInfo.getGoodsID());
        payParams.setProductName(orderInfo.getGoodsName());
        // The goods name is reused as the product description.
        payParams.setProductDesc(orderInfo.getGoodsName());
        payParams.setExtension(orderInfo.getCpOrderID());
        payParams.setRoleId(roleInfo.getGameRoleID());
        payParams.setRoleName(roleInfo.getGameRoleName());
        payParams.setServerId(roleInfo.getServerID());
        payParams.setServerName(roleInfo.getServerName());
        API.getInstance().pay(activity, payParams);
    }

    /**
     * Reports the order id held in payParams, which pay itself never sets, together with the
     * game's order id and its extras.
     */
    public void paySuccessed() {
        Log.d(tag, "pay successed");
        if (QuickSDK.getInstance().getPayNotifier() != null && orderInfo != null) {
            QuickSDK.getInstance().getPayNotifier().onSuccess(payParams.getOrderID(), orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
        }
    }

    public void payFailed(String message) {
        Log.e(tag, "pay failed:" + message);
        if (QuickSDK.getInstance().getPayNotifier() != null && orderInfo != null) {
            QuickSDK.getInstance().getPayNotifier().onFailed(payParams.getOrderID(), orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
        }
    }

    /**
     * A cancel reports only the game's order id, unlike success and failure.
     */
    public void payCanceled() {
        Log.d(tag, "pay canceled");
        if (QuickSDK.getInstance().getPayNotifier() != null && orderInfo != null) {
            QuickSDK.getInstance().getPayNotifier().onCancel(orderInfo.getCpOrderID());
        }
    }
}
