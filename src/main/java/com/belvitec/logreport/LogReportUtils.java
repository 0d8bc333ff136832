/*
 * Process-wide facade that forwards SDK events to a LogReportSDK reporter, which is created only
 * when the integer metadata value BELVITEC_JRTT_APPIID is nonzero. Each forwarding method checks
 * reportSDK for null, so calls made before initLogReport, or made without that id, do nothing.
 * initLogReport also uploads a stored crash log with type code CRASHHANDLERCODE and deletes it
 * once the success callback runs.
 */
package com.belvitec.logreport;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.belvitec.gamesdk.net.http.Callback;
import com.belvitec.gamesdk.net.http.SDKHttpUtils;
import com.belvitec.gamesdk.net.model.BaseData;
import com.belvitec.gamesdk.net.model.FastRegResult;
import com.belvitec.gamesdk.net.model.LoginReturn;
import com.belvitec.gamesdk.net.model.SyToutiaoGetOrderBean;
import com.belvitec.gamesdk.net.status.BaseInfo;
import com.belvitec.gamesdk.utils.CrashHandlerInfoUtils;
import com.belvitec.gamesdk.utils.SPUtils;
import com.belvitec.gather.PayParams;
import com.belvitec.gather.utils.HttpUtils;
import com.belvitec.logreport.sdk.LogReportSDK;

public class LogReportUtils {
    /**
     * Created on first getDefault call and never cleared.
     */
    private static LogReportUtils defaultInstance;
    /**
     * Stays null until initLogReport reads a nonzero app id.
     */
    private LogReportSDK reportSDK;
    private SyToutiaoGetOrderBean mSyToutiaoGetOrderBean;


    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static LogReportUtils getDefault() {
        if (defaultInstance == null) {
            synchronized (LogReportUtils.class) {
                if (defaultInstance == null) {
                    defaultInstance = new LogReportUtils();
                }
            }
        }
        return defaultInstance;
    }


    /**
     * Always reports the order as successful.
     */
    public void getOrederReport(PayParams payParams, Context context) {
        if (reportSDK != null) {
            reportSDK.onOrderReport(payParams, true);
        }
    }



    /**
     * Must run before the other report methods, or they find reportSDK null. The crash upload
     * below runs whether or not a reporter was created.
     */
    public void initLogReport(Context context) {
        Log.e("belvitec", "initReport");
        // Calling this again with a nonzero id replaces the existing reporter with a fresh one. A
        // zero value leaves reportSDK unchanged.
        if (HttpUtils.getIntFromMateData(context, "BELVITEC_JRTT_APPIID") != 0) {
            reportSDK = new LogReportSDK();
        }
        if (reportSDK != null) {
            reportSDK.initReport(context);
        }
        Log.e("belvitec", "initReport suc");

        // Upload a stored crash log, then delete it once the server accepts it
        if (!BaseInfo.gChannelId.equals("2")) {
            // Reached only when the channel id is not "2". gChannelId must be non-null, or equals
            // throws.
            String errorReport = CrashHandlerInfoUtils.getCrashHandlerInfo(context);
            // Empty logs are skipped, and so is text without a tab-indented "at " frame line of
            // the kind stack traces contain.
            if (!TextUtils.isEmpty(errorReport) && errorReport.contains("\tat ")) {

                // Moves each frame onto its own line: "\tat a.b(C.java)" becomes "\t \nat
                // a.b(C.java)".
                errorReport = errorReport.replace("\tat ", "\t \nat ");
                Log.e("yq", "errorReport ： " + errorReport);
                if (!TextUtils.isEmpty(errorReport)) {
                    Log.e("yq", "已上报 ： " + errorReport);

                    // Form fields: msg holds the trace, type holds "3", and error_time holds the
                    // stored ERRORLOGTIME value, defaulting to "".
                    SDKHttpUtils.getInstance()
                            .post()
                            .url("http://tj.example/sdk/sdkErrorLog.php")
                            .addParams("msg", errorReport)
                            .addParams("type", CRASHHANDLERCODE)
                            .addParams("error_time", SPUtils.get(context, "ERRORLOGTIME", "").toString())
                            .build()
                            .execute(new Callback<BaseData>(BaseData.class) {
                                @Override
                                protected void onError(int ret, String msg) {

                                }

                                @Override
                                protected void onNext(BaseData baseData) {
                                    // Removing the log stops the same crash from being uploaded on
                                    // every start.
                                    CrashHandlerInfoUtils.delCrashHandlerInfo(context);
                                }
                            });
                }
            }
        }
    }


    /**
     * This and the lifecycle forwarders below pass the event through unchanged when a reporter
     * exists.
     */
    public void onResumeReport() {
        if (reportSDK != null) {
            reportSDK.onResumeReport();
        }
    }

    public void onPauseReport() {
        if (reportSDK != null) {
            reportSDK.onPauseReport();
        }
    }


    public void onRegisterSuccReport(FastRegResult fastRegResult) {
        if (reportSDK != null) {
            reportSDK.onRegisterReport(fastRegResult);
        }
    }


    public void onRegisterErrorReport(int ret, String msg) {
        if (reportSDK != null) {
            reportSDK.onRegisterErrorReport(ret, msg);
        }
    }


    public void onLoginReport(LoginReturn loginReturn) {
        if (reportSDK != null) {
            reportSDK.onLoginReport(loginReturn);
        }
    }


    public void onPayReport(PayParams payParams, String payChannel, boolean isSuccess) {
        if (reportSDK != null) {
            reportSDK.onPayReport(payParams, payChannel, isSuccess);
        }
    }


    public void onEventReport(Object event) {
        if (reportSDK != null) {
            reportSDK.onEventReport(event);
        }
    }

    public void onNewIntentReport(Intent intent) {
        if (reportSDK != null) {
            reportSDK.onNewIntentReport(intent);
        }
    }

    public void onStopReport() {
        if (reportSDK != null) {
            reportSDK.onStopReport();
        }
    }

    public void onDestroyReport() {
        if (reportSDK != null) {
            reportSDK.onDestroyReport();
        }
    }

    public void onRestartReport() {
        if (reportSDK != null) {
            reportSDK.onRestartReport();
        }
    }

    public void onConfigurationChangedReport(Configuration newConfig) {
        if (reportSDK != null) {
            reportSDK.onConfigurationChangedReport(newConfig);
        }
    }

    public void onSaveInstanceStateReport(Bundle outState) {
        if (reportSDK != null) {
            reportSDK.onSaveInstanceStateReport(outState);
        }
    }

    public void onExitResult() {
        if (reportSDK != null) {
            reportSDK.onExitResult();
        }
    }


    /**
     * Codes sent in the upload's "type" field; the crash upload uses CRASHHANDLERCODE.
     */
    public static final String LOGINERRORDATACODE = "1";
    public static final String PAYERRORDATACODE = "2";
    public static final String CRASHHANDLERCODE = "3";

}
