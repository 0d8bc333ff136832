/*
 * Collects a new password twice and checks that both fields are filled and match after trimming.
 * It then posts the password, with the user name and session id from the constructor, to the
 * "getpwd_mobile_reset" server action. On success it shows a toast, tells the caller through
 * ChangePsdCallBack, stores false for "isautologin" and closes. On error it shows the server's
 * message and stays open for another try. The submit button and the close icon share one onClick.
 */
package com.belvitec.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvitec.gamesdk.dialog.callback.ChangePsdCallBack;
import com.belvitec.gamesdk.net.http.Callback;
import com.belvitec.gamesdk.net.http.SDKHttpUtils;
import com.belvitec.gamesdk.net.model.BaseData;
import com.belvitec.gamesdk.utils.SPUtils;
import com.belvitec.gamesdk.utils.Utils;
import com.belvitec.gamesdk.widget.CustomEditText;

/**
 * A non-default constructor, allowed by this lint annotation; the three values live only in
 * fields, not in fragment arguments.
 */
@SuppressLint("ValidFragment")
public class SetPsdDialog extends BaseDialogFragment implements View.OnClickListener {

    private String uname,sessionid;
    /**
     * May be null; it is checked before use on success.
     */
    private ChangePsdCallBack psdCallBack;

    @SuppressLint("ValidFragment")
    public SetPsdDialog(String uname,String sessionid,ChangePsdCallBack psdCallBack) {
        this.uname = uname;
        this.sessionid = sessionid;
    	this.psdCallBack = psdCallBack;
    }

    private TextView belvitec_tv_top_title;
    private CustomEditText belvitec_input_newpsd;
    private CustomEditText belvitec_input_newpsd_again;
    private Button belvitec_btn_set_psd;
    private ImageView belvitec_iv_close_dia;

    @Override
    public String getLayoutId() {
        return "belvitec_dialog_set_psd";
    }

    @Override
    public void initView(View view) {
        belvitec_tv_top_title = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tv_top_title"));

        belvitec_input_newpsd = (CustomEditText) view.findViewById(Utils.addRInfo("id", "belvitec_input_newpsd"));
        belvitec_input_newpsd_again = (CustomEditText) view.findViewById(Utils.addRInfo("id", "belvitec_input_newpsd_again"));
        belvitec_btn_set_psd = (Button) view.findViewById(Utils.addRInfo("id", "belvitec_btn_set_psd"));
        belvitec_btn_set_psd.setOnClickListener(this);

        belvitec_iv_close_dia = (ImageView) view.findViewById(Utils.addRInfo("id", "belvitec_iv_close_dia"));
        belvitec_iv_close_dia.setOnClickListener(this);

        belvitec_input_newpsd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v ==  belvitec_btn_set_psd) {

            // Each field's hint is used as the toast text, so the prompt wording comes from the
            // layout.
            if (TextUtils.isEmpty(belvitec_input_newpsd.getText())) {
                Toast.makeText(getActivity(), belvitec_input_newpsd.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(belvitec_input_newpsd_again.getText())) {
                Toast.makeText(getActivity(), belvitec_input_newpsd_again.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }

            // Both entries are trimmed before comparison, so surrounding spaces do not cause a
            // mismatch.
            String newpwd = belvitec_input_newpsd.getText()
                    .toString().trim();

            String confirmpwd = belvitec_input_newpsd_again.getText()
                    .toString().trim();

            if (!newpwd.equals(confirmpwd)) {
                Toast.makeText(getActivity(), "您两次输入的密码不一致!", Toast.LENGTH_SHORT).show();
                return;
            }
           // After the request starts, control reaches the close-icon check below, which does not
           // match the submit button.
           toChangePsd();
        }
        if(v ==  belvitec_iv_close_dia){
            this.dismiss();
        }
    
    }

    /**
     * Reads and trims the first field again instead of receiving the checked value, so it should
     * be called only right after the checks in onClick.
     */
    private void toChangePsd() {
        SDKHttpUtils.getInstance()
                .postBASE_URL()
                .isShowprogressDia(true, getActivity())
                .addDo("getpwd_mobile_reset")
                .addParams("uname",uname)
                .addParams("newpwd",belvitec_input_newpsd.getText().toString().trim())
                .addParams("phpsessid",sessionid)
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    // The response is parsed into BaseData. The caller is notified before the
                    // auto-login flag is stored and before the dialog closes.
                    @Override
                    protected void onNext(BaseData result) {
                        Toast.makeText(getActivity(),"密码重置成功", Toast.LENGTH_SHORT).show();
                        if(psdCallBack != null){
                            psdCallBack.changePsdSucceed();
                        }
                        SPUtils.put(mContext, "isautologin", false);
                        dismiss();
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
