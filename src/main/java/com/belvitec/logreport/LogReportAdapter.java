/*
 * Gives empty bodies to ten of LogReportBuild's seventeen hooks: pause, event, new intent, stop,
 * destroy, restart, configuration change, saved state, activity result and exit. A reporter built
 * on it only has to implement init, resume, register, register error, login, pay and order
 * reporting.
 */
package com.belvitec.logreport;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public abstract class LogReportAdapter extends LogReportBuild {

    @Override
    public void onPauseReport() {
    }

    @Override
    public void onEventReport(Object event) {
    }

    @Override
    protected void onNewIntentReport(Intent intent) {

    }

    @Override
    protected void onStopReport() {

    }

    @Override
    protected void onDestroyReport() {

    }

    @Override
    protected void onRestartReport() {

    }

    @Override
    public void onConfigurationChangedReport(Configuration newConfig) {
    }

    @Override
    public void onSaveInstanceStateReport(Bundle outState) {
    }

    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onExitResult() {
    }
}
