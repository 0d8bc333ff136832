/*
 * A non-cancelable prompt shown when the upgrade code request returns -16. Its upgrade button
 * opens BindingPhoneDialog and closes this dialog, and the close icon only dismisses it. The title
 * and hint views are looked up but left unchanged here.
 */
package com.belvitec.gamesdk.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvitec.gamesdk.utils.Utils;

public class AccountUpgradeHintDialog extends BaseDialogFragment implements View.OnClickListener {


    private TextView belvitec_tv_top_title;
    private Button belvitec_btn_upgrade_account;
    private ImageView belvitec_iv_close_dia;
    private TextView belvitec_tv_hint;

    @Override
    public String getLayoutId() {
        return "belvitec_dialog_account_upgrade_hint";
    }

    @Override
    public void initView(View view) {
        belvitec_tv_top_title = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tv_top_title"));
        belvitec_btn_upgrade_account = (Button) view.findViewById(Utils.addRInfo("id", "belvitec_btn_upgrade_account"));
        belvitec_btn_upgrade_account.setOnClickListener(this);

        belvitec_iv_close_dia = (ImageView) view.findViewById(Utils.addRInfo("id","belvitec_iv_close_dia"));
        belvitec_iv_close_dia.setOnClickListener(this);

        belvitec_tv_hint = (TextView) view.findViewById(Utils.addRInfo("id","belvitec_tv_hint"));
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        // BindingPhoneDialog is shown before dismiss, while this fragment is still attached and
        // getFragmentManager() still returns its manager.
        if(v == belvitec_btn_upgrade_account){
            BindingPhoneDialog bindingPhoneDialog=new BindingPhoneDialog();
            bindingPhoneDialog.show(getFragmentManager(),"BindingPhoneDialog");
            dismiss();
        }else if(v==belvitec_iv_close_dia){
            dismiss();
        }
    }
}
