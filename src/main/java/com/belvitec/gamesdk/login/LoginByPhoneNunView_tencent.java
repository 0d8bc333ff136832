/*
 * Builds a phone-number login panel that sits inside a LoginMobileBaseDialog and has a back
 * control leading to another login type. onClick sends the code button to getVerificationCode and
 * the login button to doPhoneLogin. The back text or image closes the dialog, stores isautologin
 * as false and starts login again with "1". A successful code request keeps its result in mResult
 * and starts the button countdown; doPhoneLogin needs mResult and sends its session id with the
 * typed code. On a successful login, the session goes to BaseInfo.gSessionObj, the float view
 * service starts with channel "1", and the host dialog is dismissed.
 */
package com.belvitec.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvitec.gamesdk.LoginControl;
import com.belvitec.gamesdk.dialog.LoginMobileBaseDialog;
import com.belvitec.gamesdk.net.http.CallBackAdapter;
import com.belvitec.gamesdk.net.http.SDKHttpUtils;
import com.belvitec.gamesdk.net.model.CommenHttpResult;
import com.belvitec.gamesdk.net.model.LoginReturn;
import com.belvitec.gamesdk.net.status.BaseInfo;
import com.belvitec.gamesdk.statistics.util.ToastUtils;
import com.belvitec.gamesdk.utils.SPUtils;
import com.belvitec.gamesdk.utils.Utils;
import com.belvitec.gamesdk.widget.CountDownTimerButton;
import com.belvitec.gamesdk.widget.LoadingDialog;

public class LoginByPhoneNunView_tencent extends FrameLayout implements
        View.OnClickListener {
    private EditText mET_PhoneNumInput, mET_VerificationCodeInput;//手机号,验证码
    private CountDownTimerButton mBtn_GetVerificationCode;//获取验证码
    private Button mBtn_LoginByPhoneNum;//登陆
    private View mView;
    private Activity mActivity;
    private ImageView belvitec_img_backtologintype;
    private TextView belvitec_tv_backtologintype;
    private TextView belvitec_tv_sdkversion;
    /**
     * Null until a code request succeeds. Each success replaces it, and doPhoneLogin reads it at
     * the moment of the click.
     */
    private CommenHttpResult mResult;
    /**
     * Host dialog. Only the constructor that takes a dialog sets it, and both the back handler and
     * a successful login dismiss it, so views built with the AttributeSet constructor leave it
     * null.
     */
    private LoginMobileBaseDialog mLoginDialog;

    /**
     * Inflates without attaching and skips initView, so no child view, listener, activity or
     * dialog is set up when the view is built this way.
     */
    public LoginByPhoneNunView_tencent(Context context, AttributeSet attrs) {
        super(context, attrs);
        mView = inflate(context, Utils.addRInfo("layout", "belvitec_login_phonenum_tencent"), null);
    }

    public LoginByPhoneNunView_tencent(Context context, LoginMobileBaseDialog dialog) {
        super(context);
        mLoginDialog = dialog;
        mActivity = (Activity) context;
        mView = inflate(context, Utils.addRInfo("layout", "belvitec_login_phonenum_tencent"), this);
        initView();
    }

    private void initView() {
        // This lookup goes through the view itself rather than mView. Inflating with this as root
        // returns this, so both lookups find the same child.
        belvitec_img_backtologintype = (ImageView) findViewById(Utils.addRInfo("id", "belvitec_img_backtologintype"));
        belvitec_tv_backtologintype = (TextView) mView.findViewById(Utils.addRInfo("id", "belvitec_tv_backtologintype"));
        belvitec_tv_sdkversion = (TextView) mView.findViewById(Utils.addRInfo("id", "belvitec_tv_sdkversion"));
        // The version label is a fixed string set in code.
        belvitec_tv_sdkversion.setText("v1.1.3");

        mET_PhoneNumInput = (EditText) mView.findViewById(Utils.addRInfo("id", "belvitec_phonenum_input"));
        mET_VerificationCodeInput = (EditText) mView.findViewById(Utils.addRInfo("id", "belvitec_verificationcode_input"));
        mBtn_GetVerificationCode = (CountDownTimerButton) mView.findViewById(Utils.addRInfo("id", "belvitec_btn_getverificationcode"));
        mBtn_LoginByPhoneNum = (Button) mView.findViewById(Utils.addRInfo("id", "belvitec_btn_login_phonenum"));
        mBtn_GetVerificationCode.setOnClickListener(this);
        mBtn_LoginByPhoneNum.setOnClickListener(this);
        belvitec_tv_backtologintype.setOnClickListener(this);
        belvitec_img_backtologintype.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == mBtn_GetVerificationCode) {
            getVerificationCode();
        } else if (view == mBtn_LoginByPhoneNum) {
            doPhoneLogin();
        } else if (view == belvitec_tv_backtologintype  || view == belvitec_img_backtologintype) {
            // Allowing state loss lets the dismissal go through even after the activity has saved
            // its state, where a plain dismiss would throw.
            mLoginDialog.dismissAllowingStateLoss();
            SPUtils.put(mActivity,"isautologin",false);
            LoginControl.getInstance().login(mActivity,"1");
        }
    }

    private void getVerificationCode() {
        LoadingDialog.showDialogForLoading(mActivity, "验证码发送中", true);
        SDKHttpUtils.getInstance().postBASE_URL()
                .addDo("get_login_phone_code")
                .addParams("phone", mET_PhoneNumInput.getText().toString())
                .build().execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {
            @Override
            protected void onNext(CommenHttpResult result) {
                // The countdown starts only after a success, so after an error the user can ask
                // again at once.
                mBtn_GetVerificationCode.startTimer();
                mResult = result;
                ToastUtils.toastShow(mActivity, "发送验证码成功");
            }

            @Override
            protected void onError(int ret, String msg) {
                ToastUtils.toastShow(mActivity, msg);
            }
        });
    }

    private void doPhoneLogin() {
        if (mResult != null) {
            LoadingDialog.showDialogForLoading(mActivity, "登陆中...", true);
            SDKHttpUtils.getInstance().postBASE_URL()
                    .addDo("check_login_phone_code")
                    .addParams("phpsessid", mResult.getSessionid())
                    .addParams("code", mET_VerificationCodeInput.getText().toString())
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onNext(LoginReturn results) {
                            BaseInfo.gSessionObj = results;
                            // The activity comes from BaseInfo.gContext, not mActivity, and the
                            // cast fails if that global is not an Activity. The channel is the
                            // fixed string "1".
                            LoginControl.getInstance().startFloatViewService((Activity) BaseInfo.gContext, results.getUname(),
                                    results.getP(), true, "1");
                            // The dialog closes only after the session is stored and the float
                            // view service is started. On error it stays open, so the user can try
                            // another code.
                            mLoginDialog.dismissAllowingStateLoss();
                        }

                        @Override
                        protected void onError(int ret, String msg) {
                            ToastUtils.toastShow(mActivity, msg);
                        }

                        @Override
                        public void onErrorData(int ret, String msg, String url, String mParameters) {
                            super.onErrorData(ret, msg, url, mParameters);
                        }
                    });
        } else {
            // Without a successful code request there is no session id to send, so the user is
            // asked to request a code first.
            ToastUtils.toastShow(mActivity, "请先获取验证码");
        }
    }
}
