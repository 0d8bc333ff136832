/*
 * Collects a real name and an ID card number and submits them for the session's account through
 * the "setFcm" request. Submit checks the name field, then the ID field, and toasts the first
 * empty field's hint as the message. On success the session's Fcm value becomes "1", a toast
 * confirms it, an AuthenticationEvent is posted and the dialog closes. On error the server message
 * is toasted and the dialog stays open for another try. The close icon dismisses it without
 * sending anything.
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
import com.belvitec.gamesdk.statistics.util.ToastUtils;
import com.belvitec.gamesdk.utils.Utils;
import com.belvitec.gamesdk.widget.CustomEditText;
import com.belvitec.gather.SDK;
import com.belvitec.mobile.eventbus.AuthenticationEvent;
import com.belvitec.mobile.eventbus.event.EventBus;

/**
 * Views are filled in initView; the title view is looked up but not changed.
 */
public class AuthenticationDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView belvitec_tv_top_title;
    private ImageView belvitec_iv_close_dia;
    private CustomEditText belvitec_et_authentication;
    private CustomEditText belvitec_et_input_id;
    private Button belvitec_btn_submit;

    @Override
    public String getLayoutId() {
        return "belvitec_dialog_authentication";
    }

    @Override
    public void initView(View view) {
        belvitec_tv_top_title = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tv_top_title"));
        belvitec_iv_close_dia = (ImageView) view.findViewById(Utils.addRInfo("id", "belvitec_iv_close_dia"));
        belvitec_iv_close_dia.setOnClickListener(this);

        belvitec_et_authentication = (CustomEditText) view.findViewById(Utils.addRInfo("id", "belvitec_et_authentication"));
        belvitec_et_input_id = (CustomEditText) view.findViewById(Utils.addRInfo("id", "belvitec_et_input_id"));
        belvitec_btn_submit = (Button) view.findViewById(Utils.addRInfo("id", "belvitec_btn_submit"));
        belvitec_btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == belvitec_iv_close_dia) {
            dismiss();
        } else if (v == belvitec_btn_submit) {
            // The emptiness checks use the untrimmed text, while the values sent below are
            // trimmed.
            if (TextUtils.isEmpty(belvitec_et_authentication.getText())) {
                // The field's own hint is the toast text, so editing the hint in the layout also
                // changes this message.
                Toast.makeText(getActivity(), belvitec_et_authentication.getHint(), Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(belvitec_et_input_id.getText())) {
                Toast.makeText(getActivity(), belvitec_et_input_id.getHint(), Toast.LENGTH_SHORT).show();
            } else {
                // Sends the session user name and token with the trimmed ID number and name,
                // showing a progress dialog while the request runs.
                SDKHttpUtils.getInstance()
                        .postBASE_URL()
                        .addDo("setFcm")
                        .addParams("uname", BaseInfo.gSessionObj.getUname())
                        .isShowprogressDia(true ,mContext)
                        .addParams("phpsessid", SDK.getInstance().getSDKUser().getToken())
                        .addParams("idcard", belvitec_et_input_id.getText().toString().trim())
                        .addParams("truename", belvitec_et_authentication.getText().toString().trim())
                        .build()
                        .execute(new Callback<BaseData>(BaseData.class) {
                            @Override
                            protected void onNext(BaseData data) {
                                // The session is marked as verified before the event is posted, so
                                // subscribers already see "1".
                                BaseInfo.gSessionObj.setFcm("1");
                                Toast.makeText(getActivity(), "认证成功", Toast.LENGTH_SHORT).show();
                                EventBus.getDefault().post(new AuthenticationEvent());
                                dismiss();
                            }

                            @Override
                            protected void onError(int ret, String msg) {
                                ToastUtils.toastShow(getActivity(), msg);
                            }
                        });
            }

        }
    }


}
