// Stand-in for the aggregator host's Payment: forwards to the channel's PayAdapter.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
    private static final Payment instance = new Payment();

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        IPayAdapter payAdapter = (IPayAdapter) Sdk.adapter("PayAdapter");
        if (payAdapter != null) payAdapter.pay(activity, orderInfo, roleInfo);
    }
}
