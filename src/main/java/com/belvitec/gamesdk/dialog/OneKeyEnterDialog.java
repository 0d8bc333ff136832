/*
 * Logs in with one tap by SMS. After a SIM check it sends a random token as a text message, shows
 * a loading dialog and asks the server about that token 2 seconds later. A successful answer
 * replaces the global session and starts the float view service. An error with ret -1 schedules
 * another check; any other error, or running out of retries, posts LoginEvent("", 2). Dismissing
 * the dialog, by the back row or in any other way, calls LoginControl.login again.
 */
package com.belvitec.gamesdk.dialog;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvitec.gamesdk.LoginControl;
import com.belvitec.gamesdk.base.CommonFunctionUtils;
import com.belvitec.gamesdk.net.http.CallBackAdapter;
import com.belvitec.gamesdk.net.http.SDKHttpUtils;
import com.belvitec.gamesdk.net.model.LoginReturn;
import com.belvitec.gamesdk.net.status.BaseInfo;
import com.belvitec.gamesdk.statistics.util.ToastUtils;
import com.belvitec.gamesdk.utils.Utils;
import com.belvitec.gamesdk.widget.LoadingDialog;
import com.belvitec.mobile.eventbus.LoginEvent;
import com.belvitec.mobile.eventbus.event.EventBus;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;

public class OneKeyEnterDialog extends BaseDialogFragment {
    public final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 10000;
    private PendingIntent mIntent;
    private SmsManager mManager;
    private String mNet_num;
    private String mMsg;
    private LinearLayout belvitec_img_entermoment;
    private LoadingDialog loadingDialog;
    /**
     * Retry count shared by the chained checks; it is reset to 0 on success and on final failure,
     * so the next send starts fresh.
     */
    private int mCheckMsgRetries = 0;
    private LinearLayout belvitec_rl_backtologintype;
    private TextView belvitec_tv_backtologintype;

    @Override
    public String getLayoutId() {
        return "belvitec_login_onekeyenter";
    }

    @Override
    public void initView(View view) {
        Log.i("yq", "belvitec_rl_backtologintype0");

        belvitec_img_entermoment = (LinearLayout) view.findViewById(Utils.addRInfo("id", "belvitec_img_entermoment"));
        belvitec_rl_backtologintype = (LinearLayout) view.findViewById(Utils.addRInfo("id", "belvitec_rl_backtologintype"));
        belvitec_tv_backtologintype = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tv_backtologintype"));

        belvitec_img_entermoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a usable SIM card no SMS is sent and only a toast is shown.
                if (CommonFunctionUtils.readSIMCard(getActivity())) {
                    sendMSG();
                } else {
                    ToastUtils.toastShow(getActivity(), "您的手机没有可用的SIM卡");
                }
            }
        });

        belvitec_rl_backtologintype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("yq", "belvitec_rl_backtologintype1");

                // dismissAllowingStateLoss avoids the exception dismiss() would throw after state
                // is saved; it still ends in onDismiss, which starts the login flow again.
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.e("yq", "onDismiss");

        // BaseInfo.gContext is cast to Activity, so it must hold an Activity whenever this dialog
        // closes.
        LoginControl.getInstance().login((Activity) BaseInfo.gContext, "1");
    }

    private void sendMSG() {
        mNet_num = "106900000000";
        // The token is 128 random bits in decimal, so nobody can guess it to poll for this login.
        mMsg = new BigInteger(128, new SecureRandom()).toString();

        // The empty broadcast is passed only as the sent intent; the null last argument to
        // sendTextMessage requests no delivery report.
        mIntent = PendingIntent.getBroadcast(getActivity(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        mManager = SmsManager.getDefault();
        mManager.sendTextMessage(mNet_num, null, mMsg, mIntent, null);

        // Each send creates a new loading dialog and overwrites this field, so the callbacks
        // cancel the most recent one.
        loadingDialog = new LoadingDialog();
        loadingDialog.showCustomDialogForLoading(getActivity(), "验证码发送中");

        checkMsgStatus();
    }

    // Polls the server every 2 seconds for the registration result of the sent SMS
    private void checkMsgStatus() {
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The check carries the same mMsg that was sent as the SMS body; a second send
                // during polling replaces mMsg, so later checks ask about the new token.
                SDKHttpUtils.getInstance()
                        .postBASE_URL()
                        .addDo("reg_msg")
                        .addParams("msg", mMsg)
                        .build()
                        .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                            @Override
                            protected void onNext(LoginReturn results) {
                                loadingDialog.cancelCustomDialogForLoading();
                                mCheckMsgRetries = 0;
                                // The response replaces BaseInfo.gSessionObj, whose uname the
                                // other dialogs in this package send with their requests.
                                BaseInfo.gSessionObj = results;
                                LoginControl.getInstance().startFloatViewService((Activity) BaseInfo.gContext, results.getUname(), results.getP(), true, "1");
                            }

                            @Override
                            protected void onError(int ret, String msg) {
                                // Only an error with ret -1 schedules another check; any other
                                // error gives up at once. The counter allows retries at 0 through
                                // 4, so there are at most 6 requests, about 2 s apart, before
                                // giving up.
                                if (ret == -1 && mCheckMsgRetries <= 4) {
                                    Log.i("yq", "mCheckMsgRetries : " + mCheckMsgRetries);
                                    mCheckMsgRetries++;
                                    checkMsgStatus();
                                } else {
                                    loadingDialog.cancelCustomDialogForLoading();
                                    mCheckMsgRetries = 0;
                                    // The final failure is posted on the default EventBus as a
                                    // LoginEvent built from an empty string and 2.
                                    LoginEvent loginEvent = new LoginEvent("", 2);
                                    EventBus.getDefault().post(loginEvent);
                                }
                            }
                        });
                // Cancelling from inside the task ends this one-shot Timer's thread once the run
                // returns; each retry creates its own Timer.
                timer.cancel();
            }
        };
        // Runs once after 2000 ms rather than repeating; further checks come only from onError
        // calling this method again.
        timer.schedule(task, 2000);
    }
}
