/*
 * Runs the password-recovery flow in two steps. The code button checks that an account and phone
 * are present, then toGetCode requests an SMS code, starts the countdown and keeps the returned
 * sessionid. The submit button also requires the code, then toChangePsd sends all three values
 * with that sessionid. On success it opens SetPsdDialog, which receives the account and sessionid,
 * and this dialog closes only when that dialog reports success.
 */
package com.belvitec.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvitec.gamesdk.dialog.callback.ChangePsdCallBack;
import com.belvitec.gamesdk.net.http.Callback;
import com.belvitec.gamesdk.net.http.SDKHttpUtils;
import com.belvitec.gamesdk.net.model.BaseData;
import com.belvitec.gamesdk.net.model.CommenHttpResult;
import com.belvitec.gamesdk.utils.Utils;
import com.belvitec.gamesdk.widget.CountDownTimerButton;
import com.belvitec.gamesdk.widget.CustomEditText;

public class ForgetPsdDialog extends BaseDialogFragment implements View.OnClickListener {


    private CustomEditText belvitec_input_account;
    private CustomEditText belvitec_input_phone;
    private CustomEditText belvitec_et_input_code;
    private CountDownTimerButton belvitec_btn_get_code;
    private Button belvitec_btn_bind_phone;
    private ImageView belvitec_iv_close_dia;
    private TextView belvitec_tv_top_title;
    /**
     * Null until a code request succeeds. It is set from that response and sent with both the
     * check request and SetPsdDialog.
     */
    private String sessionid;

    @Override
    public String getLayoutId() {
        return "belvitec_dialog_forget_psd";
    }

    @Override
    public void initView(View view) {
        belvitec_input_account = (CustomEditText) view.findViewById(Utils.addRInfo("id", "belvitec_input_account"));
        belvitec_input_phone = (CustomEditText) view.findViewById(Utils.addRInfo("id", "belvitec_input_phone"));
        belvitec_et_input_code = (CustomEditText) view.findViewById(Utils.addRInfo("id", "belvitec_et_input_code"));
        belvitec_btn_get_code = (CountDownTimerButton) view.findViewById(Utils.addRInfo("id", "belvitec_btn_get_code"));
        belvitec_btn_get_code.setOnClickListener(this);
        belvitec_btn_bind_phone = (Button) view.findViewById(Utils.addRInfo("id", "belvitec_btn_bind_phone"));
        belvitec_btn_bind_phone.setOnClickListener(this);
        belvitec_iv_close_dia = (ImageView) view.findViewById(Utils.addRInfo("id", "belvitec_iv_close_dia"));
        belvitec_iv_close_dia.setOnClickListener(this);
        belvitec_tv_top_title = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tv_top_title"));
    }


    @Override
    public void onClick(View v) {

        // These blocks are not chained with else, but each one compares v with a different view,
        // so at most one of them runs per click.
        if (belvitec_btn_get_code == v) {
            if (TextUtils.isEmpty(belvitec_input_account.getText())) {
                Toast.makeText(getActivity(), "请输入用户名", Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(belvitec_input_phone.getText())) {
                Toast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            // The checks above test the raw text, while the values sent to the server are trimmed.
            toGetCode(belvitec_input_account.getText().toString().trim(), belvitec_input_phone.getText().toString().trim());
        }

        if (belvitec_btn_bind_phone == v) {
            if (TextUtils.isEmpty(belvitec_input_account.getText())) {
                Toast.makeText(getActivity(), "请输入用户名", Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(belvitec_input_phone.getText())) {
                Toast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(belvitec_et_input_code.getText())) {
                Toast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            toChangePsd();

        }

        if (v == belvitec_iv_close_dia) {
            dismiss();
        }

    }

    /**
     * The check request shows a progress dialog while it runs. Any success response moves on to
     * actChangePsd without inspecting the result body.
     */
    private void toChangePsd() {
        SDKHttpUtils.getInstance().postBASE_URL().addDo("getpwd_mobile_check")
                .addParams("uname", belvitec_input_account.getText().toString().trim())
                .addParams("code", belvitec_et_input_code.getText().toString().trim())
                .addParams("phone", belvitec_input_phone.getText().toString().trim())
                .addParams("phpsessid", sessionid)
                .isShowprogressDia(true, mContext)
                .build().execute(new Callback<BaseData>(BaseData.class) {
            @Override
            protected void onNext(BaseData result) {
                actChangePsd();
            }

            @Override
            protected void onError(int ret, String msg) {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void actChangePsd()
    {
        // SetPsdDialog is shown on top while this dialog stays open; the callback dismisses this
        // one once the new password has been set.
        SetPsdDialog dialog=new SetPsdDialog(belvitec_input_account.getText().toString().trim(),sessionid,new ChangePsdCallBack(){
            @Override
            public void changePsdSucceed() {
                dismiss();
            }
        });
        dialog.show(getFragmentManager(),"SetPsdDialog");
    }

    /**
     * The countdown starts only on a successful response, and the sessionid from that same
     * response is what toChangePsd later sends.
     */
    private void toGetCode(String account, String phone) {

        SDKHttpUtils.getInstance().postBASE_URL().addDo("getpwd_mobile_code")
                .addParams("uname", account)
                .addParams("phone", phone)
                .isShowprogressDia(true, mContext, "正在获取验证码...")
                .build().execute(new Callback<CommenHttpResult>(CommenHttpResult.class) {
            @Override
            protected void onError(int ret, String msg) {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onNext(CommenHttpResult result) {
                Toast.makeText(getActivity(), "验证码发送成功", Toast.LENGTH_SHORT).show();

                belvitec_btn_get_code.startTimer();
                sessionid = result.getSessionid();
            }
        });
    }

}
