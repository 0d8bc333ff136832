/*
 * Counts down from 3 on a label, then logs out through API with BaseInfo.gContext as the activity
 * and closes itself. A java.util.Timer fires on its own thread, but every read and write of cnt
 * and the label happens in Runnables posted to the label's view, so they run on the UI thread.
 * onDestroy cancels the timer so no tick outlives the dialog. onStart sizes the window from the
 * longer screen side.
 */
package com.belvitec.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.belvitec.gamesdk.API;
import com.belvitec.gamesdk.dialog.callback.LogOutListern;
import com.belvitec.gamesdk.net.status.BaseInfo;
import com.belvitec.gamesdk.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class LogoutAfterUpdataAccountDialog extends BaseDialogFragment {
    /**
     * One Timer per dialog; a Timer cannot be scheduled again once cancelled, so each instance
     * counts down only once.
     */
    private Timer timer = new Timer();
    private int cnt = 3;
    private TextView belvitec_tv_back_login;

    @SuppressLint("ValidFragment")
    public LogoutAfterUpdataAccountDialog(LogOutListern logOutListern) {

    }

    public LogoutAfterUpdataAccountDialog() {
    }

    @Override
    public String getLayoutId() {
        return "belvitec_dialog_logout_afterupdataaccount";
    }

    @Override
    public void initView(View view) {
        belvitec_tv_back_login = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tv_back_login"));
        // Shows 3 at once; the first tick, at delay 0, writes the same text.
        belvitec_tv_back_login.setText("即将回到登录界面(" + cnt + "s)");
        // Ticks every 1000 ms, starting at once. The label update, the decrement and the cnt check
        // are all posted to the UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                belvitec_tv_back_login.post(new Runnable() {
                    @Override
                    public void run() {
                        // Ticks at 0, 1, 2 and 3 seconds show 3, 2, 1 and 0; after showing 0, cnt
                        // drops to -1 and logout is posted.
                        belvitec_tv_back_login.setText("即将回到登录界面(" + cnt + "s)");
                        cnt--;

                        // When cnt is below zero, the timer stops and cnt resets to 3. Logout and
                        // dismiss are posted to run after this tick.
                        if (cnt < 0) {
                            cnt = 3;
                            timer.cancel();
                            belvitec_tv_back_login.post(new Runnable() {
                                @Override
                                public void run() {

                                    // BaseInfo.gContext must hold an Activity here, or the cast
                                    // throws ClassCastException.
                                    API.getInstance().logout((Activity) BaseInfo.gContext);
                                    dismissAllowingStateLoss();
                                }
                            });

                        }
                    }
                });
            }
        }, 0, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling again after the countdown already cancelled the timer has no effect.
        timer.cancel();
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
        if (getDialog() != null) {
            if (getDialog().getWindow() != null) {
                // The longer side sets both dimensions: a 1920x1080 landscape screen gives 1920 *
                // 0.45 = 864 by 1920 * 0.35 = 672, and a 1080x1920 portrait screen gives the same
                // 864x672.
                if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {
                    getDialog().getWindow().setLayout((int) (dmDisplayMetrics.widthPixels * 0.45), (int) (dmDisplayMetrics.widthPixels * 0.35));
                } else {
                    getDialog().getWindow().setLayout((int) (dmDisplayMetrics.heightPixels * 0.45), (int) (dmDisplayMetrics.heightPixels * 0.35));
                }
            }
        }
    }
}
