/*
 * Declares the analytics callbacks a reporter must handle: account events (register, register
 * error, login), payment and order results, and Android activity lifecycle events. LogReportUtils
 * owns one instance and forwards each event to it. It calls initReport right after creating the
 * reporter and before any other hook.
 */
package com.belvitec.logreport;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.belvitec.gamesdk.net.model.FastRegResult;
import com.belvitec.gamesdk.net.model.LoginReturn;
import com.belvitec.gather.PayParams;

public abstract class LogReportBuild {
    public abstract void initReport(Context context);

    public abstract void onResumeReport();

    public abstract void onPauseReport();

    public abstract void onRegisterReport(FastRegResult fastRegResult);

    public abstract void onRegisterErrorReport(int code, String msg);

    /**
     * Receives the login result object exactly as the SDK passes it in.
     */
    public abstract void onLoginReport(LoginReturn loginReturn);

    /**
     * isSuccess separates completed payments from failed ones on the given channel.
     */
    public abstract void onPayReport(PayParams payParams, String payChannel, boolean isSuccess);

    public abstract void onEventReport(Object event);

    public abstract void onOrderReport(PayParams payParams, boolean isSuccess);

    protected abstract void onNewIntentReport(Intent intent);

    protected abstract void onStopReport();

    protected abstract void onDestroyReport();

    protected abstract void onRestartReport();

    public abstract void onConfigurationChangedReport(Configuration newConfig);

    public abstract void onSaveInstanceStateReport(Bundle outState);

    public abstract void onActivityResultReport(int requestCode, int resultCode, Intent data);

    public abstract void onExitResult();
}
