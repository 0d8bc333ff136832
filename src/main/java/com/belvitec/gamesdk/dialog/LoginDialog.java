/*
 * Login dialog that shows one screen at a time inside mBaseChildView: account login, phone login
 * (one-key or number entry) or quick registration. initView registers with EventBus, binds the
 * three tab views and picks the first screen, and onClick clears the container and adds the chosen
 * screen. A LoginEvent with code 1 closes the dialog, and code 2 falls back to number-entry phone
 * login. The registration is removed again in dismiss and onDestroy, and tapping outside does not
 * close the dialog.
 */
package com.belvitec.gamesdk.dialog;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvitec.gamesdk.login.LoginByAccountView;
import com.belvitec.gamesdk.login.LoginByPhoneNunView;
import com.belvitec.gamesdk.login.LoginByPhoneOneKeyEnterView;
import com.belvitec.gamesdk.login.RegisterQuickView;
import com.belvitec.gamesdk.statistics.util.ToastUtils;
import com.belvitec.gamesdk.utils.LoginInfoUtils;
import com.belvitec.gamesdk.utils.Utils;
import com.belvitec.mobile.eventbus.LoginEvent;
import com.belvitec.mobile.eventbus.event.EventBus;

/**
 * 登陆dialog
 * */
public class LoginDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView mPhoneLogin;
    private TextView mAccountLogin;
    private TextView mQuickRegister;
    private LinearLayout mBaseChildView;

    private TextView belvitec_tv_version_code;
    /**
     * These two strings double as state: the phone tab's text decides which phone view the next
     * tap opens, so the label text must match these constants exactly.
     */
    private final String MSGLOGIN="短信登录";
    private final String CODELOGIN="手机登录";


    @Override
    public void onStart() {
        super.onStart();
        // Keeps a stray tap outside the dialog from closing the login flow.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // Clearing first keeps exactly one screen in the container, whichever tab was pressed.
        mBaseChildView.removeAllViews();
        if (v == mPhoneLogin) {
            setPhoneLoginType();
        } else if (v == mAccountLogin) {
            showAccountLoginView();
        } else if (v == mQuickRegister) {
            showRegisterQuickView();
        }
    }

    /**
     * Resets the phone tab label to MSGLOGIN, so the first phone tap after account login opens the
     * one-key view.
     */
    private void showAccountLoginView(){
        mPhoneLogin.setText(MSGLOGIN);
        LoginByAccountView loginByAccountView = new LoginByAccountView(mContext);
        mBaseChildView.addView(loginByAccountView, getChildViewParams());
    }


    /**
     * Chooses the first screen when the dialog's view is built.
     */
    private void showLoginView() {
        Log.i("yq","login showview oncreat");
        // 有已保存的账号时显示账号登录，否则显示快速注册
        if (LoginInfoUtils.getLoginInfoFormSDCard()!=null&&LoginInfoUtils.getLoginInfoFormSDCard().size()>0) {
            showAccountLoginView();
        }else {
            showRegisterQuickView();
        }
    }

    /**
     * 改变登录的方式 短信登录或者 验证码登陆来回的切换
     */
    private void setPhoneLoginType() {

        View view = null;

        // Label MSGLOGIN opens the one-key view and sets CODELOGIN. Label CODELOGIN opens the
        // number view and sets MSGLOGIN. Repeated clicks alternate between the two.
        if (mPhoneLogin.getText().toString().equals(MSGLOGIN)) {
            mPhoneLogin.setText(CODELOGIN);
            view =  new LoginByPhoneOneKeyEnterView(mContext);
        } else if (mPhoneLogin.getText().toString().equals(CODELOGIN)) {
            mPhoneLogin.setText(MSGLOGIN);
            view = new LoginByPhoneNunView(mContext);
        }

        mBaseChildView.addView(view, getChildViewParams());
    }


    private void showPhoneLoginView() {
        mPhoneLogin.setText(CODELOGIN);
        View view = new LoginByPhoneNunView(mContext);
        mBaseChildView.addView(view, getChildViewParams());
    }


    /**
     * Leaves the phone tab label unchanged, so the next phone tap continues the existing
     * alternation.
     */
    private void showRegisterQuickView() {
        View view = new RegisterQuickView(mContext);
        mBaseChildView.addView(view, getChildViewParams());
    }


    /**
     * Each screen fills the container's width and takes its own height.
     */
    private LinearLayout.LayoutParams getChildViewParams() {
        return new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregistering here as well as in onDestroy stops login events reaching a dialog that has
        // been closed but not yet destroyed.
        EventBus.getDefault().unregister(this);
        
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives LoginEvent posts once initView has registered the dialog. Code 1 closes it; code 2
     * shows a toast about the SIM card and SMS permission and replaces the current screen with
     * number-entry phone login. Any other code is ignored.
     */
    public void onEventMainThread(LoginEvent event) {
        if (event.getCode() == 1) {
            dismiss();
        } else if (event.getCode() == 2) {
            ToastUtils.toastShow(mContext, "请确认SIM卡能正常使用并且短信权限已经打开");
            mBaseChildView.removeAllViews();
            mBaseChildView.addView(new LoginByPhoneNunView(mContext), getChildViewParams());
        }
    }

    @Override
    public String getLayoutId() {
        return "belvitec_login_child";
    }

    @Override
    public void initView(View view) {
        // Registered before any child screen is created, so events posted by those screens can
        // reach this dialog.
        EventBus.getDefault().register(this);

        mBaseChildView = (LinearLayout) view.findViewById(Utils.addRInfo("id","belvitec_linearlayout_logincontrol"));

        mPhoneLogin = (TextView) view.findViewById(Utils.addRInfo("id",
                "belvitec_tv_phonelogin"));
        mAccountLogin = (TextView) view.findViewById(Utils.addRInfo("id",
                "belvitec_tv_alreadyaccount"));
        mQuickRegister = (TextView) view.findViewById(Utils.addRInfo("id",
                "belvitec_tv_registeraccount"));

        belvitec_tv_version_code = (TextView) view.findViewById(Utils.addRInfo("id","belvitec_tv_version_code"));

        // The version label is optional in this layout; its text is set only when the view exists.
        if (belvitec_tv_version_code!=null) {
            belvitec_tv_version_code.setText("v1.1.3");
        }

        mPhoneLogin.setOnClickListener(this);
        mAccountLogin.setOnClickListener(this);
        mQuickRegister.setOnClickListener(this);

        //显示登陆菜单
        showLoginView();


    }


    /**
     * Converts dp to pixels using the screen density, and adding 0.5 makes the int cast round to
     * the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Removes the login screens when the view goes away; the null check covers a view
            // whose initView never set the container.
            if(mBaseChildView != null){
                mBaseChildView.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("yq", "LoginDialog onDestroyView:" + e.getMessage());
        }
    }
}
