/*
 * Dialog that changes the signed-in account's password. initView finds the three password fields,
 * the submit button and the close image by resource name. initListener then attaches a watcher to
 * each field that strips Chinese characters as they are typed. onClick checks that all three
 * fields are filled and that the new password equals the confirmation, then posts the old and new
 * passwords with the session user name and token. On success it turns off the stored auto-login
 * flag, records the user name and new password through LoginInfoUtils, and closes.
 */
package com.belvitec.gamesdk.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvitec.gamesdk.net.http.Callback;
import com.belvitec.gamesdk.net.http.SDKHttpUtils;
import com.belvitec.gamesdk.net.model.BaseData;
import com.belvitec.gamesdk.net.status.BaseInfo;
import com.belvitec.gamesdk.statistics.util.Util;
import com.belvitec.gamesdk.utils.LoginInfoUtils;
import com.belvitec.gamesdk.utils.SPUtils;
import com.belvitec.gamesdk.utils.Utils;
import com.belvitec.gamesdk.widget.CustomEditText;
import com.belvitec.gather.SDK;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改密码
 */

public class ChangePsdDialog extends BaseDialogFragment implements View.OnClickListener {

    @Override
    public String getLayoutId() {
        return "belvitec_dialog_changepsd";
    }

    @Override
    public void initView(View view) {
        belvitec_old_psd = (CustomEditText) view.findViewById(Utils.addRInfo("id", "belvitec_old_psd"));
        belvitec_new_psd = (CustomEditText) view.findViewById(Utils.addRInfo("id", "belvitec_new_psd"));
        belvitec_again_new_psd = (CustomEditText) view.findViewById(Utils.addRInfo("id", "belvitec_again_new_psd"));
        belvitec_iv_close_dia = (ImageView) view.findViewById(Utils.addRInfo("id", "belvitec_iv_close_dia"));
        belvitec_iv_close_dia.setOnClickListener(this);
        belvitec_btn_login_account = (Button) view.findViewById(Utils.addRInfo("id", "belvitec_btn_login_account"));
        belvitec_btn_login_account.setOnClickListener(this);
        belvitec_tv_top_title = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tv_top_title"));
        // The watchers can only be attached after the fields have been looked up; if this ran
        // earlier, the fields would still be null.
        initListener();
    }

    private void initListener() {

        // Each watcher scans the new text and removes the first character in the CJK range U+4E00
        // to U+9FA5. For example, text "ab中c" matches at index 2, so the field is set to "abc" and
        // the cursor moves to position 3. setText fires this watcher again, so further such
        // characters are removed one per pass until none remain. The break is needed because txt
        // and ch no longer match the field after setText.
        belvitec_old_psd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String txt = s.toString();
                char[] ch = txt.toCharArray();
                for (int i = 0; i < ch.length; i++) {
                    String value = String.valueOf(ch[i]);
                    // 正则取字符串的中文
                    Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
                    Matcher m = p.matcher(value);
                    if (m.matches()) {
                        belvitec_old_psd.setText(txt.substring(0, i) + txt.substring(i + 1));
                        // Puts the cursor at the end so typing can go on after setText; even a
                        // character removed from the middle of the text sends the cursor to the
                        // end.
                        belvitec_old_psd.setSelection(belvitec_old_psd.getText().toString().length());
                        break;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same filter as on the old-password field, applied to the new password.
        belvitec_new_psd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String txt = s.toString();
                char[] ch = txt.toCharArray();
                for (int i = 0; i < ch.length; i++) {
                    String value = String.valueOf(ch[i]);
                    // 正则取字符串的中文
                    Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
                    Matcher m = p.matcher(value);
                    if (m.matches()) {
                        belvitec_new_psd.setText(txt.substring(0, i) + txt.substring(i + 1));
                        belvitec_new_psd.setSelection(belvitec_new_psd.getText().toString().length());
                        break;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same filter again for the confirmation field, so both new-password fields are cleaned
        // the same way before onClick compares them.
        belvitec_again_new_psd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String txt = s.toString();
                char[] ch = txt.toCharArray();
                for (int i = 0; i < ch.length; i++) {
                    String value = String.valueOf(ch[i]);
                    // 正则取字符串的中文
                    Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
                    Matcher m = p.matcher(value);
                    if (m.matches()) {
                        belvitec_again_new_psd.setText(txt.substring(0, i) + txt.substring(i + 1));
                        belvitec_again_new_psd.setSelection(belvitec_again_new_psd.getText().toString().length());
                        break;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private CustomEditText belvitec_old_psd;
    private CustomEditText belvitec_new_psd;
    private CustomEditText belvitec_again_new_psd;
    private Button belvitec_btn_login_account;
    private ImageView belvitec_iv_close_dia;
    private TextView belvitec_tv_top_title;

    @Override
    public void onClick(View view) {
        if (view == belvitec_btn_login_account) {


            // An empty field stops the submit and shows that field's hint as the message; the
            // checks run in field order, so only the first empty field is reported.
            if (TextUtils.isEmpty(belvitec_old_psd.getText())) {
                Toast.makeText(getActivity(), belvitec_old_psd.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(belvitec_new_psd.getText())) {
                Toast.makeText(getActivity(), belvitec_new_psd.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(belvitec_again_new_psd.getText())) {
                Toast.makeText(getActivity(), belvitec_again_new_psd.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }

            // Values are trimmed before use, so both the comparison and the request ignore spaces
            // at either end; nothing checks that the new password differs from the old one.
            String oldpwd = belvitec_old_psd.getText().toString().trim();
            // Declared final so the success callback can store it after the request completes.
            final String newpwd = belvitec_new_psd.getText().toString().trim();
            String confirmpwd = belvitec_again_new_psd.getText().toString().trim();

            if (!newpwd.equals(confirmpwd)) {
                Toast.makeText(getActivity(), "您两次输入的密码不一致!", Toast.LENGTH_SHORT).show();
                return;
            }

            // This check runs after validation, so the error toasts still appear on every tap, but
            // the request is skipped whenever Util.isFastDoubleClick(300L) returns true.
            if (Util.isFastDoubleClick(300L)) {
                return;
            }

            // Posts the password action with the old password as pwd and the new one as newpwd,
            // together with the session user name and token, and shows a progress dialog while it
            // runs.
            SDKHttpUtils.getInstance().postBASE_URL().addDo("password")
                    .isShowprogressDia(true, getActivity(), "密码修改中...")
                    .addParams("uname", BaseInfo.gSessionObj.getUname())
                    .addParams("pwd", oldpwd)
                    .addParams("newpwd", newpwd)
                    .addParams("phpsessid", SDK.getInstance().getSDKUser().getToken())
                    .build().execute(new Callback<BaseData>(BaseData.class) {
                @Override
                protected void onNext(BaseData data) {
                    Toast.makeText(getActivity(), "修改密码成功", Toast.LENGTH_SHORT).show();

                    // Auto-login is switched off and the saved login details are rewritten with
                    // the new password, so the stored credentials match what the server now
                    // expects.
                    SPUtils.put(mContext, "isautologin", false);
                    LoginInfoUtils.addLoginInfoToSDCard(mContext, BaseInfo.gSessionObj.getUname(), newpwd, true);
                    dismiss();
                }

                @Override
                protected void onError(int ret, String msg) {
                    // On error the dialog stays open with the server's message, and the typed
                    // values are kept for another try.
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            });

        } else if (belvitec_iv_close_dia == view) {

            dismiss();
        }
    }


}
