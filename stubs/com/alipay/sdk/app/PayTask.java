// Stand-in for Alipay's PayTask: no Alipay here; keeps each order string and answers "cancelled" unless a test sets the answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PayTask {
    public static final String CANCELLED = "resultStatus={6001};memo={用户取消};result={}";
    public static final List<String> orders = new ArrayList<String>();
    private static String answer = CANCELLED;

    public PayTask(Activity activity) {
    }

    /** For a test's own call: the result string the next payments answer. */
    public static void setAnswer(String result) {
        answer = result;
    }

    /**
     * No payment screen opens and showLoading is ignored; the real PayTask runs Alipay's payment
     * flow.
     */
    public String pay(String orderInfo, boolean showLoading) {
        orders.add(orderInfo);
        return answer;
    }
}
