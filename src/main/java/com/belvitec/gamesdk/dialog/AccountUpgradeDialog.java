/*
 * Collects a new account name, password and SMS code from the player and upgrades the current
 * session's account on the server. initView wires the widgets: a checkbox switches the password
 * between masked and plain, and a text watcher strips CJK ideographs from the password as it is
 * typed. The get-code button posts the name and password with the session token and uid, and the
 * reply opens AccountUpgradeHintDialog (code -16), starts the countdown button (code 1), or toasts
 * the server message. The upgrade button requires all three fields to be non-empty before posting
 * them. On success the stored account is removed, the session name is replaced, an
 * AccountUpgradeEvent is posted and the dialog closes.
 */
package com.belvitec.gamesdk.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvitec.gamesdk.net.http.Callback;
import com.belvitec.gamesdk.net.http.SDKHttpUtils;
import com.belvitec.gamesdk.net.model.BaseData;
import com.belvitec.gamesdk.net.model.UpdaMobileCode;
import com.belvitec.gamesdk.net.status.BaseInfo;
import com.belvitec.gamesdk.statistics.util.ToastUtils;
import com.belvitec.gamesdk.statistics.util.Util;
import com.belvitec.gamesdk.utils.LoginInfoUtils;
import com.belvitec.gamesdk.utils.Utils;
import com.belvitec.gamesdk.widget.CountDownTimerButton;
import com.belvitec.gather.SDK;
import com.belvitec.mobile.eventbus.AccountUpgradeEvent;
import com.belvitec.mobile.eventbus.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * View fields are filled by initView, which BaseDialogFragment.onCreateView calls, so they are
 * null before the view is created.
 */
public class AccountUpgradeDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView belvitec_tv_top_title;
    private ImageView belvitec_iv_close_dia;
    private EditText belvitec_account_input_account;
    private EditText belvitec_et_ungraccount_password;
    private EditText belvitec_verificationcode_input;
    private CountDownTimerButton belvitec_btn_getverificationcode;
    private Button belvitec_btn_upgrade_account;
    private CheckBox belvitec_cb_upgrade_hide_show;

    /**
     * Layout resource name, turned into an ID by Utils.addRInfo in
     * BaseDialogFragment.onCreateView.
     */
    @Override
    public String getLayoutId() {
        return "belvitec_dialog_account_upgrade";
    }

    @Override
    public void initView(View view) {
        // Each view is looked up by its resource name through Utils.addRInfo, so the names here
        // must match the IDs in the layout.
        belvitec_tv_top_title = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tv_top_title"));
        belvitec_iv_close_dia = (ImageView) view.findViewById(Utils.addRInfo("id", "belvitec_iv_close_dia"));
        belvitec_iv_close_dia.setOnClickListener(this);
        belvitec_account_input_account = (EditText) view.findViewById(Utils.addRInfo("id", "belvitec_account_input_account"));
        belvitec_et_ungraccount_password = (EditText) view.findViewById(Utils.addRInfo("id", "belvitec_et_ungraccount_password"));
        belvitec_verificationcode_input = (EditText) view.findViewById(Utils.addRInfo("id", "belvitec_verificationcode_input"));

        belvitec_btn_getverificationcode = (CountDownTimerButton) view.findViewById(Utils.addRInfo("id", "belvitec_btn_getverificationcode"));

        belvitec_btn_getverificationcode.setOnClickListener(this);

        belvitec_btn_upgrade_account = (Button) view.findViewById(Utils.addRInfo("id", "belvitec_btn_upgrade_account"));
        belvitec_btn_upgrade_account.setOnClickListener(this);

        belvitec_cb_upgrade_hide_show = (CheckBox) view.findViewById(Utils.addRInfo("id", "belvitec_cb_upgrade_hide_show"));
        /*监听CheckBox的状态改变事件*/
        belvitec_cb_upgrade_hide_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                if (isChecked) {
                    belvitec_et_ungraccount_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    belvitec_et_ungraccount_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the password after the display mode changes.
                belvitec_et_ungraccount_password.setSelection(belvitec_et_ungraccount_password.length());
            }

        });
        // Back key and outside taps are ignored, so the dialog only closes through the close icon
        // or a successful upgrade.
        setCancelable(false);

        belvitec_et_ungraccount_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Scans the whole new text each time, not only the inserted range, so pasted text
                // is covered too.
                String txt = s.toString();
                char[] stringArr = txt.toCharArray();
                for (int i = 0; i < stringArr.length; i++) {
                    String value = String.valueOf(stringArr[i]);
                    // Watches for CJK ideographs (U+4E00 to U+9FA5). On the first match, that
                    // character is dropped and the cursor goes to the end. setText fires this
                    // watcher again, so the scan repeats on the shorter text.
                    Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
                    Matcher m = p.matcher(value);
                    if (m.matches()) {
                        // Example: for "a中b" the match is at i = 1, the text becomes "a" + "b" =
                        // "ab" and the cursor goes to 2.
                        belvitec_et_ungraccount_password.setText(txt.substring(0, i) + txt.substring(i + 1));
                        belvitec_et_ungraccount_password.setSelection(belvitec_et_ungraccount_password.getText().toString().length());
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
     * Upgrades the session's account to the given name and password; type is fixed at "2", and uid
     * and token come from the current session.
     */
    private void setAccountUpgrade(final String uname, String pwd, String code) {
        // Returns without sending a request when Util.isFastDoubleClick(300) reports a repeated
        // click.
        if (Util.isFastDoubleClick(300)) {
            return;
        }
        SDKHttpUtils.getInstance()
                .postBASE_URL()
                .isShowprogressDia(true, mContext, "正在升级账号")
                .addDo("accountUp")
                .addParams("type", "2")
                .addParams("uname", uname)
                .addParams("pwd", pwd)
                .addParams("phpsessid", SDK.getInstance().getSDKUser().getToken())
                .addParams("code", code)
                .addParams("uid", BaseInfo.gSessionObj.getUid())
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onError(int ret, String msg) {
                        ToastUtils.toastShow(mContext, msg);
                    }

                    @Override
                    protected void onNext(BaseData data) {
                        // The saved account is deleted under the old session name, so this must
                        // run before setUname overwrites that name.
                        LoginInfoUtils.delAccountFormSDCard(BaseInfo.gSessionObj.getUname());
                        // Clears the BaseInfo upgrade flag once the server accepts the upgrade.
                        BaseInfo.isHaveAccountUpgrade = 0;
                        BaseInfo.gSessionObj.setUname(uname);
                        AccountUpgradeEvent accountUpgradeEvent=new AccountUpgradeEvent(uname);
                        // Subscribers get the new account name only after the session already
                        // holds it.
                        EventBus.getDefault().post(accountUpgradeEvent);
                        dismiss();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Fields are checked in order: account, password, code; only the first empty one is
        // toasted, and values are trimmed before the check.
        if (v == belvitec_btn_upgrade_account) {
//            点击 升级账号
            if (TextUtils.isEmpty(belvitec_account_input_account.getText().toString().trim())) {
                ToastUtils.toastShow(getActivity(), "请输入账号");
            } else if (TextUtils.isEmpty(belvitec_et_ungraccount_password.getText().toString().trim())) {
                ToastUtils.toastShow(getActivity(), "请输入密码");
            } else if (TextUtils.isEmpty(belvitec_verificationcode_input.getText().toString().trim())) {
                ToastUtils.toastShow(getActivity(), "请输入手机验证码");
            } else {
                // The trimmed values are sent, so spaces at either end of the password are not
                // part of it.
                setAccountUpgrade(belvitec_account_input_account.getText().toString().trim(), belvitec_et_ungraccount_password.getText().toString().trim(), belvitec_verificationcode_input.getText().toString().trim());
            }
        } else if (v == belvitec_btn_getverificationcode) {

//            点击 获取验证码
            if (Util.isFastDoubleClick(300)) {
                return;
            }
            // Unlike the upgrade branch, the name and password go to the server without an
            // emptiness check; only the double-click guard applies.
            doGetCode(belvitec_account_input_account.getText().toString().trim(), belvitec_et_ungraccount_password.getText().toString().trim());
        } else if (belvitec_iv_close_dia == v) {
            dismiss();
        }
    }

    /**
     * Asks the server to send an upgrade verification code (log "14") for the entered name and
     * password, using the session token and uid.
     */
    private void doGetCode(final String uname, String pwd) {
        SDKHttpUtils.getInstance()
                .postBASE_URL()
                .isShowprogressDia(true, mContext, "正在获取验证码")
                .addDo("getup_mobile_code")
                .addParams("log", "14")
                .addParams("phpsessid", SDK.getInstance().getSDKUser().getToken())
                .addParams("uid", BaseInfo.gSessionObj.getUid())
                .addParams("uname", uname)
                .addParams("pwd", pwd)
                .build()
                .execute(new Callback<UpdaMobileCode>(UpdaMobileCode.class) {
                    @Override
                    protected void onError(int ret, String msg) {
                        ToastUtils.toastShow(getActivity(), msg);
                    }

                    @Override
                    protected void onNext(UpdaMobileCode result) {
                        // Code -16 opens the hint dialog on top; this dialog stays open underneath
                        // and the timer does not start.
                        if (result.getCode() == -16) {
                            AccountUpgradeHintDialog accountUpgradeHintDialog = new AccountUpgradeHintDialog();
                            accountUpgradeHintDialog.show(getFragmentManager(), "AccountUpgradeHintDialog");
                        } else  if(result.getCode() == 1){
                            ToastUtils.toastShow(mContext, "验证码已成功发送");
                            // The countdown starts only when the server reports the code as sent.
                            belvitec_btn_getverificationcode.startTimer();
                        }else {
                            ToastUtils.toastShow(mContext, result.getMsg());
                        }
                    }
                });
    }

}
