/*
 * Tabbed login dialog built on the "_qudao" login screens and the "belvitec_login_child_qudao"
 * layout. initView registers with EventBus, binds the tabs and always opens account login first,
 * without checking for saved accounts. onClick swaps the single screen in mBaseChildView. A
 * LoginEvent with code 1 closes the dialog, and code 2 falls back to number-entry phone login. The
 * registration is removed in both dismiss and onDestroy.
 */
package com.belvitec.gamesdk.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvitec.gamesdk.login.LoginByAccountView_qudao;
import com.belvitec.gamesdk.login.LoginByPhoneNunView_qudao;
import com.belvitec.gamesdk.login.LoginByPhoneOneKeyEnterView_qudao;
import com.belvitec.gamesdk.login.RegisterQuickView_qudao;
import com.belvitec.gamesdk.statistics.util.ToastUtils;
import com.belvitec.gamesdk.utils.Utils;
import com.belvitec.mobile.eventbus.LoginEvent;
import com.belvitec.mobile.eventbus.event.EventBus;

/**
 * 登陆dialog渠道专用版本
 */
public class LoginDialog_qudao extends BaseDialogFragment implements View.OnClickListener {

    private TextView mPhoneLogin;
    private TextView mAccountLogin;
    private TextView mQuickRegister;
    private LinearLayout mBaseChildView;
    private TextView belvitec_tv_versioncode;
    private ImageView belvitec_iv_title;
    /**
     * The phone tab's text doubles as its mode: setPhoneLoginType compares it against these exact
     * strings.
     */
    private final String MSGLOGIN="短信登录";
    private final String CODELOGIN="手机登录";
    @Override
    public void onStart() {
        super.onStart();
        // Taps outside the dialog do not close it.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // The container holds one screen at a time, so each tab click clears it first.
        mBaseChildView.removeAllViews();
        if (v == mPhoneLogin) {
            setPhoneLoginType();
        } else if (v == mAccountLogin) {
            showAccountLoginView();
        } else if (v == mQuickRegister) {
            showRegisterQuickView();
        }
    }

    private void showAccountLoginView() {
        // Setting MSGLOGIN means the next phone-tab tap after account login opens the one-key
        // view.
        mPhoneLogin.setText(MSGLOGIN);
        LoginByAccountView_qudao loginByAccountView = new LoginByAccountView_qudao(mContext);
        mBaseChildView.addView(loginByAccountView, getChildViewParams());
    }

    /**
     * 改变登录的方式 短信登录或者 验证码登陆来回的切换
     */
    private void setPhoneLoginType() {
        View view = null;
        // Label MSGLOGIN opens the one-key view and sets CODELOGIN. Label CODELOGIN opens the
        // number view and sets MSGLOGIN.
        if (mPhoneLogin.getText().toString().equals(MSGLOGIN)) {
            mPhoneLogin.setText(CODELOGIN);
            view =  new LoginByPhoneOneKeyEnterView_qudao(mContext);
        } else if (mPhoneLogin.getText().toString().equals(CODELOGIN)) {
            mPhoneLogin.setText(MSGLOGIN);
            view = new LoginByPhoneNunView_qudao(mContext);
        }
        mBaseChildView.addView(view, getChildViewParams());
    }


    private void showPhoneLoginView() {
        mPhoneLogin.setText(CODELOGIN);
        View view = new LoginByPhoneNunView_qudao(mContext);
        mBaseChildView.addView(view, getChildViewParams());
    }


    /**
     * Leaves the phone tab label unchanged, so phone taps keep alternating from where they were.
     */
    private void showRegisterQuickView() {
        View view = new RegisterQuickView_qudao(mContext);
        mBaseChildView.addView(view, getChildViewParams());
    }


    /**
     * Each screen fills the container's width and wraps its own height.
     */
    private LinearLayout.LayoutParams getChildViewParams() {
        return new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregistering on dismiss as well as in onDestroy stops login events reaching a closed
        // dialog.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Code 1 closes the dialog. Code 2 shows a toast about the SIM card and SMS permission and
     * replaces the current screen with number-entry phone login. Other codes are ignored.
     */
    public void onEventMainThread(LoginEvent event) {
        if (event.getCode() == 1) {
            dismiss();
        } else if (event.getCode() == 2) {
            ToastUtils.toastShow(mContext, "请确认SIM卡能正常使用并且短信权限已经打开");
            mBaseChildView.removeAllViews();
            mBaseChildView.addView(new LoginByPhoneNunView_qudao(mContext), getChildViewParams());
        }
    }
    
    @Override
    public String getLayoutId() {
        return "belvitec_login_child_qudao";
    }

    @Override
    public void initView(View view) {
        // Registered before the first screen is added, so that screen's events are received.
        EventBus.getDefault().register(this);

        belvitec_tv_versioncode = (TextView) view.findViewById(Utils.addRInfo("id","belvitec_tv_versioncode"));
        // Set unconditionally, so this layout must contain the belvitec_tv_versioncode view.
        belvitec_tv_versioncode.setText("v1.1.3");
        mBaseChildView = (LinearLayout) view.findViewById(Utils.addRInfo("id","belvitec_linearlayout_logincontrol"));
        mPhoneLogin = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tv_phonelogin"));
        mAccountLogin = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tv_alreadyaccount"));
        mQuickRegister = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tv_registeraccount"));
        mPhoneLogin.setOnClickListener(this);
        mAccountLogin.setOnClickListener(this);
        mQuickRegister.setOnClickListener(this);
        
        //显示登陆菜单
        showAccountLoginView();
    }


    /**
     * Converts dp to pixels with the screen density; the +0.5 before truncation rounds to nearest:
     * 16 dp at density 1.5 is 24.0 + 0.5 = 24.5, which the cast turns into 24 px.
     */
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
