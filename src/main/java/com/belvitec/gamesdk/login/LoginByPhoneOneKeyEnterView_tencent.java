/*
 * Logs in by SMS. Tapping the entry control checks for a usable SIM, sends a fresh random token by
 * SMS to a fixed number, shows a loading dialog and then asks the server every 2 s whether that
 * token has arrived. A reply with a session stores it in BaseInfo.gSessionObj, starts the float
 * view service and closes the login dialog. If the retries run out or another error comes back, a
 * LoginEvent with code 2 is posted instead. The back image and the back text both close the
 * dialog, store isautologin as false and restart login with "1", and only the constructor taking
 * the dialog wires these listeners.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvitec.gamesdk.LoginControl;
import com.belvitec.gamesdk.base.CommonFunctionUtils;
import com.belvitec.gamesdk.dialog.LoginMobileBaseDialog;
import com.belvitec.gamesdk.net.http.CallBackAdapter;
import com.belvitec.gamesdk.net.http.SDKHttpUtils;
import com.belvitec.gamesdk.net.model.LoginReturn;
import com.belvitec.gamesdk.net.status.BaseInfo;
import com.belvitec.gamesdk.statistics.util.ToastUtils;
import com.belvitec.gamesdk.utils.SPUtils;
import com.belvitec.gamesdk.utils.Utils;
import com.belvitec.gamesdk.widget.LoadingDialog;
import com.belvitec.mobile.eventbus.LoginEvent;
import com.belvitec.mobile.eventbus.event.EventBus;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 手机短信一键登录视图
 */
public class LoginByPhoneOneKeyEnterView_tencent extends FrameLayout {

    /**
     * In the dialog constructor this is the view itself, because inflate returns the given root;
     * the XML constructor keeps the inflated layout unattached.
     */
    private View mView;
    public final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 10000;
    private LinearLayout mIV_OneKeyEnter;
    /**
     * Sent-status intent for the SMS, rebuilt on every send.
     */
    private PendingIntent mIntent;
    private SmsManager mManager;
    private String mNet_num;
    /**
     * Counts status-check retries; it is reset to 0 when the checks end, by login or by giving up.
     */
    private int mCheckMsgRetries = 0;
    /**
     * Token of the latest send. sendMSG overwrites it and each poll reads it only when its timer
     * fires, so a second tap during polling makes later polls ask about the new token.
     */
    private String mMsg;

    /**
     * A new dialog is made for each send; success and the final error branch cancel whichever one
     * is stored here when they run.
     */
    private LoadingDialog loadingDialog;

    /**
     * Inflates with a null root, so the layout is not attached and initView is not called. The
     * view then has no click listeners, and the dialog and activity fields stay null.
     */
    public LoginByPhoneOneKeyEnterView_tencent(Context context, AttributeSet attrs) {
        super(context, attrs);
        mView = inflate(context, Utils.addRInfo("layout","belvitec_login_onekeyenter_tencent"), null);
    }

    private ImageView belvitec_img_backtologintype;
    private LoginMobileBaseDialog mLoginDialog;
    private Activity mActivity;
    private TextView belvitec_tv_backtologintype;
    private TextView belvitec_tv_sdkversion;

    /**
     * context must be an Activity or the cast throws ClassCastException; loginDialog is dismissed
     * after a successful login or on going back.
     */
    public LoginByPhoneOneKeyEnterView_tencent(Context context, LoginMobileBaseDialog loginDialog) {
        super(context);

        mLoginDialog = loginDialog;
        mActivity = (Activity) context;
        mView = inflate(context, Utils.addRInfo("layout","belvitec_login_onekeyenter_tencent"), this);
        initView();
    }

    private void initView() {
        mIV_OneKeyEnter = (LinearLayout) mView.findViewById(Utils.addRInfo("id","belvitec_img_entermoment"));
        mIV_OneKeyEnter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no usable SIM nothing is sent and only a toast appears.
                if (CommonFunctionUtils.readSIMCard(mActivity)) {
                    sendMSG();
                } else {
                    ToastUtils.toastShow(mActivity, "您的手机没有可用的SIM卡");
                }
            }
        });




        belvitec_img_backtologintype = (ImageView)mView.findViewById(Utils.addRInfo("id","belvitec_img_backtologintype"));

        belvitec_tv_backtologintype = (TextView) mView.findViewById(Utils.addRInfo("id","belvitec_tv_backtologintype"));
        belvitec_tv_backtologintype.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("yq","belvitec_rl_backtologintype");
                // The steps run in this order: dismiss, store isautologin false, then start login
                // with "1"; the image handler below repeats them exactly.
                mLoginDialog.dismissAllowingStateLoss();

                SPUtils.put(mActivity,"isautologin",false);

                LoginControl.getInstance().login(mActivity,"1");
            }
        });
        belvitec_img_backtologintype.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("yq","belvitec_rl_backtologintype");
                mLoginDialog.dismissAllowingStateLoss();

                SPUtils.put(mActivity,"isautologin",false);

                LoginControl.getInstance().login(mActivity,"1");
            }
        });

        belvitec_tv_sdkversion = (TextView) mView.findViewById(Utils.addRInfo("id","belvitec_tv_sdkversion"));
        // The version label is a fixed string set in code.
        belvitec_tv_sdkversion.setText("v1.1.3");


    }

    /**
     * Each call sends one SMS and starts one polling chain, without waiting for the SMS sent
     * result.
     */
    private void sendMSG() {
        mNet_num = "106908300376";
        // The token is 128 random bits in decimal, so nobody can guess it to poll for this login.
        // The same text is sent as "msg" in checkMsgStatus() so the server can match it to the SMS.
        mMsg = new BigInteger(128, new SecureRandom()).toString();

        // Uses request code 0 with an empty Intent; FLAG_IMMUTABLE supplies the mutability flag
        // that newer Android versions require on every PendingIntent.
        mIntent = PendingIntent.getBroadcast(mActivity, 0,
                new Intent(), PendingIntent.FLAG_IMMUTABLE);
        mManager = SmsManager.getDefault();
        // No delivery intent is given, and the text is only the token, at most 39 decimal digits
        // for 128 bits, so it fits one SMS.
        mManager.sendTextMessage(mNet_num, null, mMsg, mIntent, null);

        loadingDialog = new LoadingDialog();
        loadingDialog.showCustomDialogForLoading(mActivity, "验证码发送中");


        checkMsgStatus();
    }

    /**
     * Each call makes its own one-shot Timer whose task fires after 2000 ms on the timer thread
     * and posts one reg_msg check. Retries call this method again, so the checks form a chain
     * rather than a repeating schedule.
     */
    private void checkMsgStatus() {
        //1:校验并返回sessionid
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                SDKHttpUtils.getInstance().postBASE_URL()
                        .addDo("reg_msg")
                        .addParams("msg", mMsg)
                        .build()
                        .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                            @Override
                            protected void onNext(LoginReturn results) {
                                loadingDialog.cancelCustomDialogForLoading();
                                mCheckMsgRetries = 0;
                                // The reply becomes the shared session object before the float
                                // view service starts.
                                BaseInfo.gSessionObj = results;
                                // BaseInfo.gContext must be an Activity for this cast; the reply's
                                // username and p value are passed with true and "1".
                                LoginControl.getInstance().startFloatViewService((Activity)BaseInfo.gContext,results.getUname(),results.getP(),true,"1");
                                mLoginDialog.dismissAllowingStateLoss();
                            }

                            @Override
                            protected void onError(int ret, String msg) {
                                // Only ret == -1 is retried. With the counter at 0 to 4 this
                                // schedules up to five more checks, six in all, each 2 s after the
                                // previous reply; then, or at once on any other error, the dialog
                                // is closed, the counter reset and a LoginEvent with code 2 posted.
                                if (ret == -1 && mCheckMsgRetries <= 4) {
                                    Log.i("yq", "mCheckMsgRetries : "+mCheckMsgRetries);
                                    mCheckMsgRetries++;
                                    checkMsgStatus();
                                } else {
                                    loadingDialog.cancelCustomDialogForLoading();
                                    mCheckMsgRetries = 0;

                                    LoginEvent loginEvent = new LoginEvent("",2);
                                    EventBus.getDefault().post(loginEvent);
                                }
                            }

                            // Only defers to the base class.
                            @Override
                            public void onErrorData(int ret, String msg, String url, String mParameters) {
                                super.onErrorData(ret, msg, url, mParameters);

                            }
                        });
                // The task ends its own Timer once the request is dispatched, which stops the
                // timer thread; java.util.Timer permits cancel from inside a running task.
                timer.cancel();
            }
        }, 2000);
    }


}
