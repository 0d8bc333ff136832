/*
 * Shows a loading message while an automatic login runs, and counts down to a timeout. initView
 * reads an optional name argument, builds the greeting, wires the switch-account button and starts
 * a one-second Timer. Each Timer tick is forwarded to mHandler, which lowers duration; once
 * duration drops below zero, the handler stops the timer, dismisses the dialog and reports
 * timeOutLogin. Pressing the button instead stops the timer, clears the stored isautologin flag
 * and reports swiAccount. Both paths stop the timer first, so a timeout cannot follow a click.
 */
package com.belvitec.gamesdk.dialog;

import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belvitec.gamesdk.dialog.callback.SwiAccountCallBack;
import com.belvitec.gamesdk.utils.SPUtils;
import com.belvitec.gamesdk.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class SwiAccountLoadingDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Remaining time in milliseconds, and each tick removes 1000. Because the first tick comes at
     * once, the value goes 1000, 0, then -1000 on the third tick about two seconds in, which
     * triggers the timeout.
     */
    private long duration = 2000;

    private Timer mTimer;
    private TimerTask mTask;
    private String name;
    private Button belvitec_btn_swi_account;
    private TextView belvitec_tv_loading_text;
    /**
     * Must be set through setSwiAccountCallBack before the button is pressed, because onClick
     * calls it directly.
     */
    private SwiAccountCallBack callBack;


    public void setSwiAccountCallBack(SwiAccountCallBack callBack) {
        this.callBack = callBack;
    }

    // 在Handler中处理
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler binds to the Looper of the thread that constructs this
            // dialog. The countdown and dismissal therefore run there, and the Timer thread only
            // sends empty messages.
            duration = duration - 1000;
            Log.i("startTimer","startTimer" + duration);
            if(duration < 0){
                setDialogdismiss();
            }
        }

    };

    private void setDialogdismiss(){
        try{
            // Stopping first keeps later ticks from re-entering this method while the dismissal
            // and callback run.
            stopTimer();
            // An exception in these steps is printed and swallowed, and it also skips the
            // timeOutLogin callback.
            if(getDialog().isShowing()){
                dismiss();
            }
            if(callBack!=null){
                callBack.timeOutLogin();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public String getLayoutId() {
        return "belvitec_dialog_swiaccountloading";
    }

    @Override
    public void initView(View view) {
        // The caller may pass a user name under the key "name". With no arguments or an empty
        // name, only the plain loading text is shown.
        Bundle bundle = getArguments();
        if (bundle!=null){
            name = bundle.getString("name");
        }
        belvitec_btn_swi_account = (Button) view.findViewById(Utils.addRInfo("id", "belvitec_btn_swi_account"));
        belvitec_btn_swi_account.setVisibility(View.VISIBLE);
        belvitec_btn_swi_account.setOnClickListener(this);
        belvitec_tv_loading_text = (TextView) view.findViewById(Utils.addRInfo("id","belvitec_tv_loading_text"));
        if(!TextUtils.isEmpty(name)){
            belvitec_tv_loading_text.setText("亲爱的" + name + "，登陆中");
        }else {
            belvitec_tv_loading_text.setText("登陆中");
        }
        // The countdown begins as soon as the view is built, so the timeout is measured from that
        // point.
        startTimer();
    }

    @Override
    public void onClick(View v) {
       // Stopping the countdown first means timeOutLogin cannot fire after the user chose to
       // switch accounts. The isautologin preference is set to false before the callback runs.
       stopTimer();
       SPUtils.put(getActivity(),"isautologin",false);
       callBack.swiAccount();
       dismiss();
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    public void startTimer() {
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                //发送数据
                mHandler.sendEmptyMessage(1);
            }
        };

        // There is no initial delay and the period is 1000 ms, so the first tick arrives at once;
        // that is why duration reaches -1000 on the third tick.
        mTimer.schedule(mTask, 0, 1000);
    }

    private void stopTimer() {
        // Both the task and the timer are cancelled and set to null, so a second call does
        // nothing.
        if (mTask != null) {
            mTask.cancel();// 将原任务从队列中移除
            mTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * ====设置dialog的宽高=====
     */
    @Override
    public void onStart() {
        super.onStart();

        /**以下为动态设置dialog宽高***/
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        try {
            Window window = getDialog().getWindow();
            if (window != null) {
                // Landscape screens get half the width and portrait screens 80%, always at full
                // height. For example, 1920x1080 gives 960x1080, and 1080x1920 gives 864x1920.
                if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
                    getDialog().getWindow()
                            .setLayout(
                                    (int) (displayMetrics.widthPixels * 0.5),
                                    displayMetrics.heightPixels);
                } else {
                    getDialog().getWindow()
                            .setLayout(
                                    (int) (displayMetrics.widthPixels * 0.8),
                                    displayMetrics.heightPixels);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
