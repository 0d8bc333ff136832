/*
 * Dialog that binds a phone number to the signed-in account in two server steps. initView looks up
 * the views by resource name and sends clicks from the close image, the code button and the bind
 * button to onClick. onClick checks that the needed fields are filled. getPhoneCode then posts the
 * phone number to request a code and, on success, starts the code button's countdown; bindPhone
 * later posts the code the user typed. Both requests send the user name from BaseInfo.gSessionObj
 * and the token from the SDK user, so both must be set before either button is pressed.
 */
package com.belvitec.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvitec.gamesdk.net.http.Callback;
import com.belvitec.gamesdk.net.http.SDKHttpUtils;
import com.belvitec.gamesdk.net.model.BaseData;
import com.belvitec.gamesdk.net.status.BaseInfo;
import com.belvitec.gamesdk.utils.Utils;
import com.belvitec.gamesdk.widget.CountDownTimerButton;
import com.belvitec.gamesdk.widget.CustomEditText;
import com.belvitec.gather.SDK;

/**
 * 绑定手机号
 */

public class BindingPhoneDialog extends BaseDialogFragment implements View.OnClickListener {

    @Override
    public String getLayoutId() {
        return "belvitec_dialog_binding_phone";
    }

    @Override
    public void initView(View view) {
        // Views are found by name through Utils.addRInfo, so each name string must exist in the
        // inflated layout; if a view is not found, findViewById returns null and the
        // setOnClickListener call after it throws.
        belvitec_iv_close_dia = (ImageView) view.findViewById(Utils.addRInfo("id", "belvitec_iv_close_dia"));
        belvitec_iv_close_dia.setOnClickListener(this);
        belvitec_account_phone = (CustomEditText) view.findViewById(Utils.addRInfo("id", "belvitec_account_phone"));
        belvitec_et_input_code = (CustomEditText) view.findViewById(Utils.addRInfo("id", "belvitec_et_input_code"));
        belvitec_btn_get_code = (CountDownTimerButton) view.findViewById(Utils.addRInfo("id", "belvitec_btn_get_code"));
        belvitec_btn_get_code.setOnClickListener(this);
        belvitec_btn_bind_phone = (Button) view.findViewById(Utils.addRInfo("id", "belvitec_btn_bind_phone"));
        belvitec_btn_bind_phone.setOnClickListener(this);
        belvitec_tv_top_title = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tv_top_title"));
    }


    private CustomEditText belvitec_account_phone;
    private CustomEditText belvitec_et_input_code;
    private CountDownTimerButton belvitec_btn_get_code;
    private Button belvitec_btn_bind_phone;
    private ImageView belvitec_iv_close_dia;
    private TextView belvitec_tv_top_title;

    @Override
    public void onClick(View view) {

        // Clicks are told apart by comparing the view with the stored fields, so initView must
        // have filled these fields before any click arrives.
        if (view == belvitec_btn_get_code) {

            // Requesting a code needs only the phone number; if the field is empty, its hint is
            // shown as the message and no request is sent.
            if (TextUtils.isEmpty(belvitec_account_phone.getText())) {
                Toast.makeText(getActivity(), belvitec_account_phone.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }

            getPhoneCode();

        } else if (view == belvitec_btn_bind_phone) {

            if (TextUtils.isEmpty(belvitec_account_phone.getText())) {
                Toast.makeText(getActivity(), belvitec_account_phone.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }

            // Binding also requires the phone field, but bindPhone sends only the code; the phone
            // number reaches the server only through getPhoneCode.
            if (TextUtils.isEmpty(belvitec_et_input_code.getText())) {
                Toast.makeText(getActivity(), belvitec_et_input_code.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
            bindPhone();

        } else if (view == belvitec_iv_close_dia) {

            dismiss();

        }
    }

    /**
     * 绑定手机号
     */
    private void bindPhone() {

        // Posts the bind_phone action with the user name, the trimmed code and the session token,
        // and shows a progress dialog while the request runs.
        SDKHttpUtils.getInstance().postBASE_URL().addDo("bind_phone")
                .addParams("uname", BaseInfo.gSessionObj.getUname())
                .isShowprogressDia(true, mContext, "正在绑定手机...")
                .addParams("code", belvitec_et_input_code.getText().toString().trim())
                .addParams("phpsessid", SDK.getInstance().getSDKUser().getToken())
                .build().execute(new Callback<BaseData>(BaseData.class) {
            @Override
            protected void onNext(BaseData data) {
                // Only a successful bind closes the dialog; on error it stays open and shows the
                // server's message, so the user can correct the code and retry.
                Toast.makeText(getActivity(), "手机绑定成功", Toast.LENGTH_SHORT).show();
                dismiss();
            }

            @Override
            protected void onError(int ret, String msg) {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getPhoneCode() {

        // Posts the bind_phone_code action with the trimmed phone number, so spaces the user types
        // around the number are not sent.
        SDKHttpUtils.getInstance().postBASE_URL().addDo("bind_phone_code")
                .addParams("uname", BaseInfo.gSessionObj.getUname())
                .isShowprogressDia(true, mContext, "正在获取验证码...")
                .addParams("phone", belvitec_account_phone.getText().toString().trim())
                .addParams("phpsessid",SDK.getInstance().getSDKUser().getToken())
                .build().execute(new Callback<BaseData>(BaseData.class) {
            @Override
            protected void onNext(BaseData data) {
                Toast.makeText(getActivity(), "验证码已发送", Toast.LENGTH_SHORT).show();
                // The countdown starts only after the server accepts the request, so no countdown
                // runs after a failed request.
                belvitec_btn_get_code.startTimer();
            }

            @Override
            protected void onError(int ret, String msg) {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


}
