/*
 * Logs in with a single tap by sending an SMS and then polling a server. A tap first checks the
 * SIM card through CommonFunctionUtils.readSIMCard. sendMSG then texts a random token to a fixed
 * number, opens a loading dialog and starts checkMsgStatus. Each checkMsgStatus round waits 2 s on
 * a fresh Timer and posts "reg_msg" with the token. On success it reports the login, stores the
 * session and starts the float view service. On error code -1 it schedules another round until the
 * retry counter runs out; otherwise it gives up and posts a LoginEvent. The token, the dialog and
 * the counter are shared across all rounds.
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
import com.belvitec.logreport.LogReportUtils;
import com.belvitec.mobile.eventbus.LoginEvent;
import com.belvitec.mobile.eventbus.event.EventBus;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;

public class LoginByPhoneOneKeyEnterView extends FrameLayout {
    private Activity mActivity;
    private View mView;
    private LinearLayout mIV_OneKeyEnter;
    /**
     * Sent-status intent for the SMS. It wraps an empty Intent with request code 0.
     */
    private PendingIntent mIntent;
    private SmsManager mManager;
    private String mNet_num, mMsg;
    public final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 10000;
    /**
     * Counts poll retries. It is reset to 0 when polling ends, by login or by giving up.
     */
    private int mCheckMsgRetries = 0;
    /**
     * Created anew in sendMSG on each tap. The poll callbacks close it, so checkMsgStatus relies
     * on sendMSG having run first.
     */
    private LoadingDialog loadingDialog;

    public LoginByPhoneOneKeyEnterView(Context context) {
        super(context);
        mActivity = (Activity) context;
        mView = inflate(context, Utils.addRInfo("layout", "belvitec_login_onekeyenter"), this);
        initView();
    }

    /**
     * Inflates without attaching and skips initView, so the button gets no click listener and
     * mActivity stays null.
     */
    public LoginByPhoneOneKeyEnterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mView = inflate(context, Utils.addRInfo("layout", "belvitec_login_onekeyenter"), null);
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
        // Android 12 and later require every PendingIntent to state its mutability, so
        // FLAG_IMMUTABLE is set here.
        mIntent = PendingIntent.getBroadcast(mActivity, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        mManager = SmsManager.getDefault();
        // A null service center uses the default SMSC, and a null delivery intent asks for no
        // delivery report. The token has at most 39 digits, since 2^128 - 1 is 39 digits long, so
        // it fits in one SMS.
        mManager.sendTextMessage(mNet_num, null, mMsg, mIntent, null);
        loadingDialog = new LoadingDialog();
        loadingDialog.showDialogForLoading(mActivity,"验证码发送中");
        // Polling does not wait for the sent intent, so the first check runs 2 s after the send
        // call, whatever the send outcome.
        checkMsgStatus();
    }

    private void checkMsgStatus() {
        // Only retries show the checking message. The first round keeps the sending dialog opened
        // by sendMSG.
        if (mCheckMsgRetries > 0) {
            loadingDialog.showDialogForLoading(mActivity,"验证码检验中");
        }
        // A new one-shot Timer per round. Its task reads mMsg when it runs, so a new tap before
        // then changes which token is polled.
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
                        // Resetting on success lets the next tap start with the full retry count.
                        mCheckMsgRetries = 0;
                        LogReportUtils.getDefault().onLoginReport(results);
                        BaseInfo.gSessionObj = results;
                        // The activity comes from BaseInfo.gContext, not mActivity. The cast
                        // throws if that global does not hold an Activity.
                        LoginControl.getInstance().startFloatViewService((Activity) BaseInfo.gContext, results.getUname(),
                                results.getP(), true, "1");
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        // Only ret -1 schedules another round. Any other error code gives up at once.
                        // Retries run while the counter is 0 to 4, so there are at most six
                        // requests, about 12 s in all.
                        if (ret == -1 && mCheckMsgRetries <= 4) {
                            Log.i("yq", "mCheckMsgRetries : " + mCheckMsgRetries);
                            mCheckMsgRetries += 1;
                            checkMsgStatus();
                        } else {
                            loadingDialog.cancelCustomDialogForLoading();
                            mCheckMsgRetries = 0;
                            // Giving up posts a LoginEvent with an empty string and code 2 over
                            // EventBus instead of showing a toast.
                            LoginEvent loginEvent = new LoginEvent("", 2);
                            EventBus.getDefault().post(loginEvent);
                        }
                    }
                });
                // Cancelling from inside run ends the Timer's thread once this task returns. The
                // task fires only once, so no later run is lost.
                timer.cancel();
            }
        }, 2000);
    }
}
