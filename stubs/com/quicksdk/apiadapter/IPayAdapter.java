// Stand-in for the aggregator host's channel pay adapter interface.
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public interface IPayAdapter {
    void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo);
}
