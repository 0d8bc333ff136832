/*
 * Logs in with a single tap by texting a random token and then polling a server to learn whether
 * it arrived. After the SIM check, sendMSG sends the SMS to a fixed number, opens a custom loading
 * dialog and calls checkMsgStatus. Each round waits 3 s on its own Timer and posts "reg_msg" with
 * the token. On success the session is stored and the float view service starts with
 * BaseInfo.gChannelId. On error -1 it starts another round while the counter allows; otherwise it
 * posts a LoginEvent. mMsg, loadingDialog and mCheckMsgRetries are shared across rounds.
 */
package com.belvitec.gamesdk.login;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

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

public class LoginByPhoneOneKeyEnterView_qudao extends FrameLayout {
    private Activity mActivity;
    private View mView;
    private LinearLayout mIV_OneKeyEnter;
    private PendingIntent mIntent;
    private SmsManager mManager;
    private String mNet_num, mMsg;
    public final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 10000;
    /**
     * Shared by every polling round. It goes back to 0 on success and on giving up, so each new
     * tap starts a full count.
     */
    private int mCheckMsgRetries = 0;
    /**
     * Made in sendMSG on each tap and closed by the poll callbacks, so checkMsgStatus relies on
     * sendMSG having run first.
     */
    private LoadingDialog loadingDialog;

    public LoginByPhoneOneKeyEnterView_qudao(Context context) {
        super(context);
        mActivity = (Activity) context;
        mView = inflate(context, Utils.addRInfo("layout", "belvitec_login_onekeyenter_qudao"), this);
        initView();
    }

    /**
     * Inflates without attaching and skips initView, so the button has no listener and mActivity
     * stays null.
     */
    public LoginByPhoneOneKeyEnterView_qudao(Context context, AttributeSet attrs) {
        super(context, attrs);
        mView = inflate(context, Utils.addRInfo("layout", "belvitec_login_onekeyenter_qudao"), null);
    }

    private void initView() {
        mIV_OneKeyEnter = (LinearLayout) mView.findViewById(Utils.addRInfo("id", "belvitec_img_entermoment"));
        mIV_OneKeyEnter.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                //读取SIM卡信息
                if (CommonFunctionUtils.readSIMCard(mActivity)) {
                    sendMSG();
                } else {
                    ToastUtils.toastShow(mActivity, "您的手机没有可用的SIM卡");
                }
            }
        });
    }

    private void sendMSG() {
        mNet_num = "106908300376";
        // The token is 128 random bits in decimal, so nobody can guess it to poll for this login.
        mMsg = new BigInteger(128, new SecureRandom()).toString();
        // FLAG_IMMUTABLE is set because Android 12 and later require a PendingIntent to state its
        // mutability.
        mIntent = PendingIntent.getBroadcast(mActivity, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        mManager = SmsManager.getDefault();
        // A null service center uses the default SMSC, and a null delivery intent asks for no
        // delivery report. The token, at most 39 decimal digits, fits in one SMS.
        mManager.sendTextMessage(mNet_num, null, mMsg, mIntent, null);
        loadingDialog = new LoadingDialog();
        // The callbacks close this with cancelCustomDialogForLoading. Retries show no new message,
        // so this dialog stays up through every round.
        loadingDialog.showCustomDialogForLoading(mActivity,"验证码发送中");
        checkMsgStatus();
    }

    private void checkMsgStatus() {
        // A new one-shot Timer per round, firing after 3000 ms. mMsg is read when the task runs,
        // so a tap in between changes the polled token.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                SDKHttpUtils.getInstance().postBASE_URL()
                        .addDo("reg_msg")
                        .addParams("msg", mMsg)
                        .build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onNext(LoginReturn results) {
                        loadingDialog.cancelCustomDialogForLoading();
                        mCheckMsgRetries = 0;
                        BaseInfo.gSessionObj = results;
                        // The activity comes from BaseInfo.gContext, not mActivity, and the cast
                        // throws if it is not an Activity. The channel is read from
                        // BaseInfo.gChannelId.
                        LoginControl.getInstance().startFloatViewService((Activity) BaseInfo.gContext, results.getUname(),
                                results.getP(), true, BaseInfo.gChannelId);
                    }
                    @Override
                    protected void onError(int ret, String msg) {
                        // Only ret -1 retries. Other error codes give up at once.
                        // The counter runs 0 to 4 before giving up, so there are at most six
                        // requests, about 18 s at 3000 ms each.
                        if (ret == -1 && mCheckMsgRetries <= 4) {
                            Log.i("yq", "mCheckMsgRetries : " + mCheckMsgRetries);
                            mCheckMsgRetries += 1;
                            checkMsgStatus();
                        } else {
                            loadingDialog.cancelCustomDialogForLoading();
                            mCheckMsgRetries = 0;
                            // Giving up closes the dialog and posts a LoginEvent with an empty
                            // string and code 2 over EventBus, with no toast.
                            LoginEvent loginEvent = new LoginEvent("", 2);
                            EventBus.getDefault().post(loginEvent);
                        }
                    }
                });
                // Cancelling inside run ends the Timer's thread after this one-shot task returns.
                timer.cancel();
            }
        }, 3000);
    }
}
