/*
 * Logs in with a phone number and an SMS code in two server steps. Requesting a code sends the
 * typed phone number; on success it starts the button's countdown and keeps the response in
 * mResult. Logging in needs that response, because it sends its session id with the typed code. A
 * successful login stores the session globally and passes the returned account to LoginControl.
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
import com.belvitec.logreport.LogReportUtils;

public class LoginByPhoneNunView extends FrameLayout implements View.OnClickListener{
    private CountDownTimerButton mBtn_GetVerificationCode;
    private EditText         mET_PhoneNumInput,mET_VerificationCodeInput;
    private View mView;
    private Button mBtn_LoginByPhoneNum;
    private Activity mActivity;
    private CommenHttpResult mResult;

    /**
     * Inflates the layout without a parent and leaves mActivity and the listeners unset.
     */
    public LoginByPhoneNunView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mView = inflate(context , Utils.addRInfo("layout" , "belvitec_login_phonenum"),null);
    }

    /**
     * The context must be an Activity, because it is cast and kept for dialogs and toasts.
     */
    public LoginByPhoneNunView(Context context) {
        super(context);
        mActivity = (Activity) context;
        mView = inflate(context , Utils.addRInfo("layout" , "belvitec_login_phonenum"),this);
        initView();
    }

    private void initView(){

        mET_PhoneNumInput = (EditText)mView.findViewById(Utils.addRInfo("id","belvitec_phonenum_input"));
        mET_VerificationCodeInput = (EditText)mView.findViewById(Utils.addRInfo("id","belvitec_verificationcode_input"));
        mBtn_GetVerificationCode = (CountDownTimerButton) mView.findViewById(Utils.addRInfo("id","belvitec_btn_getverificationcode"));
        mBtn_LoginByPhoneNum = (Button) mView.findViewById(Utils.addRInfo("id","belvitec_btn_login_phonenum")) ;

        mBtn_GetVerificationCode.setOnClickListener(this);
        mBtn_LoginByPhoneNum.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
       if (view == mBtn_GetVerificationCode){//发送验证码
           getVerificationCode();
       }else if (view == mBtn_LoginByPhoneNum){//登录
           doPhoneLogin();
       }
    }

    private void getVerificationCode(){
        LoadingDialog.showDialogForLoading(mActivity,"验证码发送中",true);
        SDKHttpUtils.getInstance().postBASE_URL().addDo("get_login_phone_code")
                .addParams("phone",mET_PhoneNumInput.getText().toString())
                .build()
                .execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {
                    @Override
                    protected void onNext(CommenHttpResult result) {
                        // The countdown starts only after the server accepts the request, so a
                        // failed request leaves the button usable at once.
                        mBtn_GetVerificationCode.startTimer();
                        // Each successful request replaces mResult, so login always uses the
                        // session of the latest code sent.
                        mResult = result;
                        ToastUtils.toastShow(mActivity , "发送验证码成功");
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        ToastUtils.toastShow(mActivity,msg);
                    }


                });


    }

    private void doPhoneLogin(){
        // Without a prior successful code request no login call is made; the user is told to get a
        // code first.
        if (mResult != null){
            LoadingDialog.showDialogForLoading(mActivity,"登陆中...",true);
            SDKHttpUtils.getInstance().postBASE_URL().addDo("check_login_phone_code")
            .addParams("phpsessid",mResult.getSessionid())
            .addParams("code",mET_VerificationCodeInput.getText().toString())
            .build()
            .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                @Override
                protected void onNext(LoginReturn results) {
                    //LogReport
                    LogReportUtils.getDefault().onLoginReport(results);

                    BaseInfo.gSessionObj = results;
                    // The account name and password come from the server response, not from user
                    // input, and the remember flag is always true here.
                    LoginControl.getInstance().startFloatViewService((Activity) BaseInfo.gContext, results.getUname(), results.getP(), true, "1");
                }

                @Override
                protected void onError(int ret, String msg) {
                    ToastUtils.toastShow(mActivity , msg);
                }
            });
        }else {
            ToastUtils.toastShow(mActivity , "请先获取验证码");
        }


    }

}
