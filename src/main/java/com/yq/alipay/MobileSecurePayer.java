/*
 * Runs an Alipay PayTask on a new thread and maps its result string to a code passed to
 * SDK.getInstance().onResult: 10 for success, 33 for cancel and 11 for failure. pay returns true
 * as soon as the thread starts, so the outcome arrives only through that callback. Any exception
 * thrown while paying or parsing is reported as failure.
 */
package com.yq.alipay;

import android.app.Activity;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.belvitec.gather.SDK;

/**
 * 根据客户端传递的订单信息调用支付宝提供的支付接口
 * 
 */
public class MobileSecurePayer {

    static String TAG = "MobileSecurePayer";
    PayTask alipay = null;
    Activity mActivity = null;

    /**
     * 支付接口，异步实现
     * 
     * @param strOrderInfo
     *            订单完整信息
     * @param mCertainActivity
     *            发起支付的界面
     * 
     */
    public boolean pay(final String strOrderInfo, Activity mCertainActivity) {
        mActivity = mCertainActivity;
        // Both fields are overwritten on every call, and the task is built on the caller's thread
        // before the worker starts.
        alipay = new PayTask(mActivity);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String strRet = alipay.pay(strOrderInfo, true);
                    Log.i("yq", "pay callback info : " + strRet);
                    try {
                        // 截取 resultStatus={...} 中的状态码
                        String tradeStatus = "resultStatus={";
                        // For "resultStatus={9000};memo={}", the start is 0 + 14 = 14 and the end
                        // marker is at 18, so substring gives "9000". If the end marker is
                        // missing, indexOf returns -1, substring throws, and the catch below
                        // reports failure.
                        int imemoStart = strRet.indexOf("resultStatus=");
                        imemoStart += tradeStatus.length();
                        int imemoEnd = strRet.indexOf("};memo=");
                        tradeStatus = strRet.substring(imemoStart, imemoEnd);
                        ResultChecker resultChecker = new ResultChecker(strRet);
                        // A checkSign result of 1 is reported as failure before the status code is
                        // looked at.
                        int retVal = resultChecker.checkSign();
                        if (retVal == 1) {
                            SDK.getInstance().onResult(11, "pay fail");
                        } else if (tradeStatus.equals("9000")) {
                            SDK.getInstance().onResult(10, "pay success");
                        } else if (tradeStatus.equals("6001")) {
                            SDK.getInstance().onResult(33, "pay cancel");
                        } else {
                            SDK.getInstance().onResult(11, "pay fail");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        SDK.getInstance().onResult(11, "pay fail");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    SDK.getInstance().onResult(11, "pay fail");
                }

            }
        }).start();
        return true;
    }

}
