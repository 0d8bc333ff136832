/*
 * Offers a generated account for quick registration. Building the view fetches a username and
 * password with get_reg_user and fills the two fields, and the refresh icon fetches again. The
 * register button requires both fields to be non-empty and posts reg with the trimmed values. On
 * success it saves the remember-password and auto-login choices, reports the success and passes
 * the credentials to ControlCenter.registerSuccess. A show box, checked at start, switches the
 * password between plain and masked, and a text watcher keeps CJK ideographs out of it; fetch and
 * registration errors are toasted and reported through LogReportUtils.
 */
package com.belvitec.gamesdk.login;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fields are looked up once in initView, and initData's callbacks write into them, so initView
 * must run first.
 */
public class RegisterQuickView extends FrameLayout {
    private Activity mActivity;

    /**
     * Each tap runs initData again and replaces both fields.
     */
    private ImageView iv_login_refurbish;
    private EditText mEtaccount_login_account;
    private EditText mEtAccountLoginPassword;
    private Button mBtnAccountLoginRe;
    private View mView;
    /**
     * Read only in the registration success callback, where its state is stored under savepsd.
     */
    private CheckBox belvitec_cb_register_remember_psd;
    /**
     * Read only in the registration success callback, where its state is stored under isautologin.
     */
    private CheckBox belvitec_cb_register_auto_login;
    private CheckBox belvitec_cb_account_login_hide_show;

    /**
     * Both constructors inflate into this view, then run initView before initData, because the
     * fetch callbacks fill fields that initView looks up.
     */
    public RegisterQuickView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        mView = inflate(context, Utils.addRInfo("layout","belvitec_register_quick"), this);
        mActivity = context;
        initView();
        initData();
    }

    public RegisterQuickView(Activity context) {
        super(context);
        mActivity = context;
        mView = inflate(context, Utils.addRInfo("layout","belvitec_register_quick"), this);
        initView();
        initData();
    }

    /**
     * Adds nothing to the base behaviour.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Shows a loading dialog, then posts get_reg_user with the app id, server_id "1" and reg_type
     * "1"; both callbacks cancel the dialog. A repeat call, as from the refresh icon, overwrites
     * whatever the user typed.
     */
    private void initData() {
        LoadingDialog.showDialogForLoading(mActivity, "账号获取中", true);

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
                // Logs the generated username.
                Log.i("yq",result.getUname());
                mEtaccount_login_account.setText(result.getUname());
                mEtAccountLoginPassword.setText(result.getPwd());
            }

            @Override
            protected void onError(int ret, String msg) {
                LoadingDialog.cancelDialogForLoading();
                ToastUtils.toastShow(mActivity,msg);
                // Fetch failures go to the same register error report as failed registrations.
                LogReportUtils.getDefault().onRegisterErrorReport(ret,msg);


            }
        });
    }

    /**
     * Wires the register button, the refresh icon and the show-password box, then adds the
     * password filter last.
     */
    private void initView() {
        mEtaccount_login_account = (EditText) mView.findViewById(Utils.addRInfo("id","belvitec_account_login_account"));
        mEtAccountLoginPassword = (EditText) mView.findViewById(Utils.addRInfo("id","belvitec_account_login_password"));
        mBtnAccountLoginRe = (Button) mView.findViewById(Utils.addRInfo("id","belvitec_account_login_reg"));
        mBtnAccountLoginRe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                initRegister();
            }
        });
        iv_login_refurbish = (ImageView) mView.findViewById(Utils.addRInfo("id","iv_login_refurbish"));
        iv_login_refurbish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });

        belvitec_cb_register_remember_psd = (CheckBox) mView.findViewById(Utils.addRInfo("id","belvitec_cb_register_remember_psd"));
        belvitec_cb_register_auto_login = (CheckBox) mView.findViewById(Utils.addRInfo("id","belvitec_cb_register_auto_login"));

        belvitec_cb_account_login_hide_show = (CheckBox) mView.findViewById(Utils.addRInfo("id","belvitec_cb_account_login_hide_show"));
        belvitec_cb_account_login_hide_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When checked, the password shows in plain text; when unchecked, it is masked.
                if(isChecked){
                    mEtAccountLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    mEtAccountLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor at the end of the text after the display changes.
                mEtAccountLoginPassword.setSelection(mEtAccountLoginPassword.length());
            }
        });

        // This runs after the listener is attached, so if the box starts unchecked the listener
        // fires and the password is shown in plain text.
        belvitec_cb_account_login_hide_show.setChecked(true);

        initListener();
    }

    /**
     * The filter is attached to the password field only.
     */
    private void initListener() {
        mEtAccountLoginPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The first character in U+4E00 to U+9FA5 is dropped and the cursor put where it
                // was. setText re-enters this callback, so dropping repeats until none is left:
                // "ab中c" becomes "abc". Empty text skips the loop.
                String txt = s.toString();
                char[] chars = txt.toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    String value = String.valueOf(chars[i]);
                    Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
                    Matcher matcher = pattern.matcher(value);
                    if (matcher.matches()) {
                        mEtAccountLoginPassword.setText(txt.substring(0, i) + txt.substring(i + 1));
                        mEtAccountLoginPassword.setSelection(i);
                        break;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Both checks test the raw text, so a field holding only spaces passes and is then sent as an
     * empty string after trim. This request passes isShowprogressDia(true, mActivity) to the
     * builder instead of using LoadingDialog.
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
            // Runs only for a registration the server accepted; onError leaves the stored choices
            // untouched.
            @Override
            protected void onNext(FastRegResult result) {

                // Checkbox choices are saved only after the server accepts the registration.
                // registerSuccess then gets the fields trimmed as in the request, with the
                // channel fixed to "1".
                SPUtils.put(mActivity,"isautologin",belvitec_cb_register_auto_login.isChecked());
                SPUtils.put(mActivity,"savepsd",belvitec_cb_register_remember_psd.isChecked());

                // The success report gets the server result as received.
                LogReportUtils.getDefault().onRegisterSuccReport(result);

                //注册完回调到游戏
                ControlCenter.getInstance().registerSuccess(mActivity, mEtaccount_login_account.getText().toString().trim(), mEtAccountLoginPassword.getText().toString().trim(),true,"1");
            }

            // Shows the message with the view's own context; nothing is saved and registerSuccess
            // is not called.
            @Override
            protected void onError(int ret, String msg) {

                ToastUtils.toastShow(getContext(), msg);
                LogReportUtils.getDefault().onRegisterErrorReport(ret,msg);
            }
        });

    }
}
