// Stand-in for SwiftPass's pay entry: no pay page here; keeps each request and returns "NOTPAY" to the activity's onActivityResult unless a test sets the answer.
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.switfpass.pay.bean.RequestMsg;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PayPlugin {
    public static final int REQUEST_CODE = 1;
    public static final List<RequestMsg> requests = new ArrayList<RequestMsg>();
    private static String answer = "NOTPAY";

    /** For a test's own call: the pay_result the next payments answer ("success", "fail", "cancel"). */
    public static void setAnswer(String payResult) {
        answer = payResult;
    }

    public static void unifiedH5Pay(final Activity activity, RequestMsg msg) {
        requests.add(msg);
        final Intent data = new Intent().putExtra("pay_result", answer);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
