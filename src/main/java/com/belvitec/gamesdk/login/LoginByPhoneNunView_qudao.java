/*
 * Builds a phone-number login panel where the user first asks for a verification code and then
 * submits it. The Context constructor inflates the layout into this view and sends clicks from
 * both buttons to onClick, which calls getVerificationCode or doPhoneLogin. A successful code
 * request starts the button's countdown and keeps its result in mResult. doPhoneLogin will not
 * send anything until mResult is set; it then posts that result's session id with the typed code.
 * A successful login puts the returned session in BaseInfo.gSessionObj and starts the float view
 * service through LoginControl with BaseInfo.gChannelId as the channel.
 */
package com.belvitec.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.belvitec.gamesdk.LoginControl;
import com.belvitec.gamesdk.net.http.CallBackAdapter;
import com.belvitec.gamesdk.net.http.SDKHttpUtils;
import com.belvitec.gamesdk.net.model.CommenHttpResult;
import com.belvitec.gamesdk.net.model.LoginReturn;
import com.belvitec.gamesdk.net.status.BaseInfo;
import com.belvitec.gamesdk.statistics.util.ToastUtils;
import com.belvitec.gamesdk.utils.Utils;
import com.belvitec.gamesdk.widget.CountDownTimerButton;
import com.belvitec.gamesdk.widget.LoadingDialog;

public class LoginByPhoneNunView_qudao extends FrameLayout implements
        View.OnClickListener {
    private EditText mET_PhoneNumInput, mET_VerificationCodeInput;//手机号,验证码
    private CountDownTimerButton mBtn_GetVerificationCode;//获取验证码
    private Button mBtn_LoginByPhoneNum;//登陆
    private View mView;
    private Activity mActivity;
    /**
     * Result of the last successful code request, null until one succeeds. Each later success
     * replaces it, so a login sends the newest session id.
     */
    private CommenHttpResult mResult;

    /**
     * Inflates the layout without attaching it and does not call initView, so the inputs, buttons
     * and mActivity stay null when the view is built this way.
     */
    public LoginByPhoneNunView_qudao(Context context, AttributeSet attrs) {
        super(context, attrs);
        mView = inflate(context, Utils.addRInfo("layout", "belvitec_login_phonenum_qudao"), null);
    }

    public LoginByPhoneNunView_qudao(Context context) {
        super(context);
        mActivity = (Activity) context;
        // With this as root, the layout is attached here and inflate returns this view, so mView
        // and this are the same object.
        mView = inflate(context, Utils.addRInfo("layout", "belvitec_login_phonenum_qudao"), this);
        initView();
    }

    private void initView() {
        mET_PhoneNumInput = (EditText) mView.findViewById(Utils.addRInfo("id", "belvitec_phonenum_input"));
        mET_VerificationCodeInput = (EditText) mView.findViewById(Utils.addRInfo("id", "belvitec_verificationcode_input"));
        mBtn_GetVerificationCode = (CountDownTimerButton) mView.findViewById(Utils.addRInfo("id", "belvitec_btn_getverificationcode"));
        mBtn_LoginByPhoneNum = (Button) mView.findViewById(Utils.addRInfo("id", "belvitec_btn_login_phonenum"));
        mBtn_GetVerificationCode.setOnClickListener(this);
        mBtn_LoginByPhoneNum.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity. A click from any other view does nothing.
        if (view == mBtn_GetVerificationCode) {
            getVerificationCode();
        } else if (view == mBtn_LoginByPhoneNum) {
            doPhoneLogin();
        }
    }

    private void getVerificationCode() {
        LoadingDialog.showDialogForLoading(mActivity, "验证码发送中", true);
        SDKHttpUtils.getInstance().postBASE_URL()
                .addDo("get_login_phone_code")
                .addParams("phone",mET_PhoneNumInput.getText().toString())
                .build().execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {
            @Override
            protected void onNext(CommenHttpResult result) {
                // The countdown starts only after a success, so after an error the button can be
                // tapped again at once.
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
                    .addParams("code",mET_VerificationCodeInput.getText().toString())
                    .build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                @Override
                protected void onNext(LoginReturn results) {
                    BaseInfo.gSessionObj = results;
                    // The float view service gets the activity held in BaseInfo.gContext, not
                    // mActivity. That global must hold an Activity, or the cast throws
                    // ClassCastException.
                    LoginControl.getInstance().startFloatViewService((Activity) BaseInfo.gContext, results.getUname(),
                            results.getP(), true, BaseInfo.gChannelId);
                }

                @Override
                protected void onError(int ret, String msg) {
                    ToastUtils.toastShow(mActivity, msg);
                }
            });
        } else {
            ToastUtils.toastShow(mActivity, "请先获取验证码");
        }
    }
}
