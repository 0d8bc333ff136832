/*
 * Quick-registration panel. When it is created, and again on each refresh tap, it asks the server
 * (do=get_reg_user) for a generated account name and password and fills both fields. The register
 * button checks the fields and posts do=reg. On success it saves the auto-login and
 * remember-password choices, reports the registration and hands the credentials to ControlCenter.
 * A text link switches the dialog to its account login view, and a checkbox toggles whether the
 * password is visible.
 */
package com.belvitec.gamesdk.login;

import android.app.Activity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvitec.gamesdk.dialog.LoginDialog_tencent;
import com.belvitec.gamesdk.net.http.CallBackAdapter;
import com.belvitec.gamesdk.net.http.SDKHttpUtils;
import com.belvitec.gamesdk.net.model.FastRegResult;
import com.belvitec.gamesdk.net.status.BaseInfo;
import com.belvitec.gamesdk.statistics.util.ToastUtils;
import com.belvitec.gamesdk.utils.SPUtils;
import com.belvitec.gamesdk.utils.Utils;
import com.belvitec.gamesdk.widget.ControlCenter;
import com.belvitec.gamesdk.widget.LoadingDialog;
import com.belvitec.logreport.LogReportUtils;

/**
 * Quick registration inside LoginDialog_tencent: the same flow as RegisterQuickView with its own
 * layout, plus a link back to the dialog's account login.
 */
public class RegisterQuickView_tencent extends FrameLayout {
    private Activity mActivity;
    /**
     * The owning dialog, used only to switch to its account login view.
     */
    private LoginDialog_tencent mLoginDialog;

    private EditText mEtaccount_login_account;
    private EditText mEtAccountLoginPassword;
    private View mView;
    /**
     * Read only when registration succeeds, to store the user's remember-password and auto-login
     * choices.
     */
    private CheckBox belvitec_cb_register_remember_psd;
    private CheckBox belvitec_cb_register_auto_login;
    private CheckBox belvitec_cb_account_login_hide_show;

    public RegisterQuickView_tencent(Activity context, LoginDialog_tencent loginDialog) {
        super(context);
        mActivity = context;
        mLoginDialog = loginDialog;
        // With this as the root, inflate attaches the layout and returns this same FrameLayout. So
        // mView is this view, and the lookups search the attached layout.
        mView = inflate(context, Utils.addRInfo("layout","belvitec_register_quick_tencent"), this);
        // initView() must run first, because the fetch callback fills the fields it finds.
        initView();
        initData();
    }

    private void initData() {
        // This request does not use isShowprogressDia, so the dialog is opened here. SDKHttpUtils
        // still cancels it when the reply arrives, before either callback runs.
        LoadingDialog.showDialogForLoading(mActivity, "账号获取中", true);

        // appid is given here, so build() keeps it and adds only time, os and sign. server_id and
        // reg_type are fixed at "1".
        SDKHttpUtils.getInstance().postBASE_URL()
                .addDo("get_reg_user")
                .addParams("cplaceid", "cplaceid")
                .addParams("appid", BaseInfo.gAppId)
                .addParams("server_id", "1")
                .addParams("reg_type", "1")
                .build()
                .execute(new CallBackAdapter<FastRegResult>(FastRegResult.class) {
            @Override
            protected void onNext(FastRegResult result) {
                LoadingDialog.cancelDialogForLoading();
                // Runs on the main thread, so the fields are set directly. A refresh overwrites
                // whatever the user typed.
                mEtaccount_login_account.setText(result.getUname());
                mEtAccountLoginPassword.setText(result.getPwd());
            }

            @Override
            protected void onError(int ret, String msg) {
                LoadingDialog.cancelDialogForLoading();
                // On failure the fields keep what they held before. On the first load that means
                // they stay empty, which initRegister then rejects.
                ToastUtils.toastShow(mActivity,msg);
                LogReportUtils.getDefault().onRegisterErrorReport(ret,msg);
            }
        });
    }

    private void initView() {
        mEtaccount_login_account = (EditText) mView.findViewById(Utils.addRInfo("id","belvitec_account_login_account"));
        mEtAccountLoginPassword = (EditText) mView.findViewById(Utils.addRInfo("id","belvitec_account_login_password"));
        Button mBtnAccountLoginRe = (Button) mView.findViewById(Utils.addRInfo("id","belvitec_account_login_reg"));
        mBtnAccountLoginRe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                initRegister();
            }
        });
        ImageView iv_login_refurbish = (ImageView) mView.findViewById(Utils.addRInfo("id","iv_login_refurbish"));
        iv_login_refurbish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap fetches a new account and password and replaces the current ones.
                initData();
            }
        });
        TextView belvitec_register_login_account = (TextView) mView.findViewById(Utils.addRInfo("id","belvitec_register_login_account"));
        belvitec_register_login_account.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mLoginDialog.showAccountLoginView();
            }
        });

        belvitec_cb_register_remember_psd = (CheckBox) mView.findViewById(Utils.addRInfo("id","belvitec_cb_register_remember_psd"));
        belvitec_cb_register_auto_login = (CheckBox) mView.findViewById(Utils.addRInfo("id","belvitec_cb_register_auto_login"));

        belvitec_cb_account_login_hide_show = (CheckBox) mView.findViewById(Utils.addRInfo("id","belvitec_cb_account_login_hide_show"));
        belvitec_cb_account_login_hide_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    mEtAccountLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    mEtAccountLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the cursor back to the end after the transformation changes.
                mEtAccountLoginPassword.setSelection(mEtAccountLoginPassword.length());
            }
        });
        // Set after the listener is attached, so if this changes the state the listener runs and
        // the password starts out visible.
        belvitec_cb_account_login_hide_show.setChecked(true);
    }

    /**
     * Refuses to register until both fields hold text. The reg request shows its loading dialog
     * through isShowprogressDia, gets appid, time, os and sign from build(), and sends trimmed
     * values. ControlCenter later receives the untrimmed field text.
     */
    protected void initRegister() {
        // 用户名
        if (TextUtils.isEmpty(mEtaccount_login_account.getText())) {
            ToastUtils.toastShow(mActivity, "未获取账号");
            return;
        }
        // 密码
        if (TextUtils.isEmpty(mEtAccountLoginPassword.getText())) {
            ToastUtils.toastShow(mActivity, "未获取密码");
            return;
        }

        //向后台请求注册
        SDKHttpUtils.getInstance().postBASE_URL()
                .addDo("reg")
                .addParams("uname",mEtaccount_login_account.getText().toString().trim())
                .addParams("pwd",mEtAccountLoginPassword.getText().toString().trim())
                .addParams("cplaceid", "")
                .addParams("server_id", "1")
                .addParams("reg_type", "1")
                .isShowprogressDia(true, mActivity)
                .build()
                .execute(new CallBackAdapter<FastRegResult>(FastRegResult.class) {
            // Reached only when the reply's ret is 1, after SDKHttpUtils has already closed the
            // loading dialog.
            @Override
            protected void onNext(FastRegResult result) {
                // The checkbox states are read when the reply arrives, not when the button was
                // tapped, so a change made while the request runs is what gets saved.
                SPUtils.put(mActivity,"isautologin",belvitec_cb_register_auto_login.isChecked());
                SPUtils.put(mActivity,"savepsd",belvitec_cb_register_remember_psd.isChecked());

                LogReportUtils.getDefault().onRegisterSuccReport(result);

                //注册完回调到游戏
                ControlCenter.getInstance().registerSuccess(mActivity, mEtaccount_login_account.getText().toString(), mEtAccountLoginPassword.getText().toString(),true,"1");
            }

            @Override
            protected void onError(int ret, String msg) {
                // getContext returns the Activity passed to the constructor, the same object as
                // mActivity.
                ToastUtils.toastShow(getContext(), msg);
                LogReportUtils.getDefault().onRegisterErrorReport(ret,msg);
            }
        });
    }
}
