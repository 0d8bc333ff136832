/*
 * An account-center dialog whose entries open further dialogs for password, phone binding,
 * registration and account upgrade, or log the user out through an "unlogin" request. initView
 * finds its views by resource name, registers with EventBus, and sets whether the upgrade and
 * registration entries show from global BaseInfo state. The same rules run again when an
 * AccountUpgradeEvent or AuthenticationEvent arrives, and onDestroyView unregisters. An upgrade
 * first asks the server whether a phone is bound, and the returned code picks the next dialog.
 */
package com.belvitec.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvitec.gamesdk.dialog.callback.LogOutListern;
import com.belvitec.gamesdk.net.http.CallBackAdapter;
import com.belvitec.gamesdk.net.http.Callback;
import com.belvitec.gamesdk.net.http.SDKHttpUtils;
import com.belvitec.gamesdk.net.model.CheckBindPhonesBean;
import com.belvitec.gamesdk.net.model.LoginReturn;
import com.belvitec.gamesdk.net.status.BaseInfo;
import com.belvitec.gamesdk.statistics.util.ToastUtils;
import com.belvitec.gamesdk.utils.SPUtils;
import com.belvitec.gamesdk.utils.Utils;
import com.belvitec.gamesdk.widget.LoadingDialog;
import com.belvitec.gather.SDK;
import com.belvitec.mobile.eventbus.AccountUpgradeEvent;
import com.belvitec.mobile.eventbus.AuthenticationEvent;
import com.belvitec.mobile.eventbus.event.EventBus;

public class AccountDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView belvitec_tv_top_title;
    private TextView belvitec_change_psd;
    private TextView belvitec_tv_binding_phone;
    private TextView belvitec_tv_registration;
    private TextView belvitec_tv_unsubscribe;
    private ImageView belvitec_iv_close_dia;
    private TextView belvitec_tv_account_upgrade;


    private LogOutListern logOutListern;

    public AccountDialog() {

    }

    /**
     * The unsubscribe path tells logOutListern, when there is one. The system re-creates the
     * dialog without it, and logout still completes.
     */
    @SuppressLint("ValidFragment")
    public AccountDialog(LogOutListern logOutListern) {
        this.logOutListern = logOutListern;
    }

    @Override
    public String getLayoutId() {
        return "belvitec_dialog_account";
    }

    @Override
    public void initView(View view) {
        // Pairs with unregister in onDestroyView, so events reach this instance only while its
        // view exists.
        EventBus.getDefault().register(this);
        belvitec_tv_top_title = view.findViewById(Utils.addRInfo("id", "belvitec_tv_top_title"));

        belvitec_change_psd = view.findViewById(Utils.addRInfo("id", "belvitec_change_psd"));
        belvitec_change_psd.setOnClickListener(this);

        belvitec_tv_binding_phone = view.findViewById(Utils.addRInfo("id", "belvitec_tv_binding_phone"));
        belvitec_tv_binding_phone.setOnClickListener(this);

        belvitec_tv_registration = view.findViewById(Utils.addRInfo("id", "belvitec_tv_registration"));
        belvitec_tv_registration.setOnClickListener(this);


        belvitec_tv_unsubscribe = view.findViewById(Utils.addRInfo("id", "belvitec_tv_unsubscribe"));
        belvitec_tv_unsubscribe.setOnClickListener(this);

        belvitec_iv_close_dia = view.findViewById(Utils.addRInfo("id", "belvitec_iv_close_dia"));
        belvitec_iv_close_dia.setOnClickListener(this);

        belvitec_tv_account_upgrade = (TextView) view.findViewById(Utils.addRInfo("id","belvitec_tv_account_upgrade"));
        belvitec_tv_account_upgrade.setOnClickListener(this);

        // The upgrade entry shows only when the flag is exactly 1; any other value hides it.
        if(BaseInfo.isHaveAccountUpgrade == 1){
            belvitec_tv_account_upgrade.setVisibility(View.VISIBLE);
        }else {
            belvitec_tv_account_upgrade.setVisibility(View.GONE);
        }

        // With no session or an empty fcm value, the method returns early and the registration
        // entry keeps its layout visibility. Otherwise fcm "1" hides the entry and any other
        // value, such as "0", shows it.
        if (BaseInfo.gSessionObj == null || TextUtils.isEmpty(BaseInfo.gSessionObj.getFcm())){
            return;
        }
        if (BaseInfo.gSessionObj.getFcm().equals("1")){

            belvitec_tv_registration.setVisibility(View.GONE);
        }else {

            belvitec_tv_registration.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {

        if (belvitec_change_psd == view) {
            ChangePsdDialog changePsdDialog = new ChangePsdDialog();
            changePsdDialog.show(getFragmentManager(), "UserCenterDialog");

        } else if (belvitec_iv_close_dia == view) {
            dismiss();
        } else if (view == belvitec_tv_binding_phone) {
            BindingPhoneDialog bindingPhoneDialog = new BindingPhoneDialog();
            bindingPhoneDialog.show(getFragmentManager(), "BindingPhoneDialog");
        } else if (view == belvitec_tv_registration) {
            AuthenticationDialog authenticationDialog = new AuthenticationDialog();
            authenticationDialog.show(getFragmentManager(), "AuthenticationDialog");
        } else if (view == belvitec_tv_unsubscribe) {
            LoadingDialog.showDialogForLoading(getActivity(), "正在注销", false);
            // Only the success path is handled here. It reports result 8 to the SDK, tells the
            // listener, stores false under "isautologin", and then dismisses.
            SDKHttpUtils.getInstance().postBASE_URL()
                    .addDo("unlogin")
                    .build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                @Override
                protected void onNext(LoginReturn results) {

                    SDK.getInstance().onResult(8, "logout success");

                    if (logOutListern != null) {
                        logOutListern.logOut();
                    }
                    SPUtils.put(mContext, "isautologin", false);
                    dismiss();
                }
            });
        }else if(view == belvitec_tv_account_upgrade){
            checkAccountUpgrade();
        }

    }

    //帐号升级点击事件
    private void checkAccountUpgrade(){

        checkBindPhone();
    }


    //检查是否已绑定手机号已 是-升级首页    否-手机绑定首页
    private void checkBindPhone(){
        // Reads the SDK user's token and BaseInfo.gSessionObj with no null check, so both must be
        // set before an upgrade is started.
        LoadingDialog.showDialogForLoading(mContext, "正在加载", false);
        SDKHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("checkBindPhones")
                .addParams("phpsessid", SDK.getInstance().getSDKUser().getToken())
                .addParams("uid",BaseInfo.gSessionObj.getUid())
                .build()
                .execute(new Callback<CheckBindPhonesBean>(CheckBindPhonesBean.class) {

                    @Override
                    protected void onError(int ret, String msg) {
                        // A failed request shows the message it returns as a toast, and no dialog
                        // opens.
                        ToastUtils.toastShow(getActivity(), msg);
                    }

                    @Override
                    protected void onNext(CheckBindPhonesBean result) {
                         // Code 1 opens the upgrade dialog and -16 opens the hint dialog. Any
                         // other code, for example 0, shows the server's message as a toast.
                         if(result.getCode() == 1){
                             //帐号升级
                             AccountUpgradeDialog accountUpgradeDialog = new AccountUpgradeDialog();
                             accountUpgradeDialog.show(getFragmentManager(), "AccountUpgradeDialog");
                         }else if(result.getCode()==-16){
                             //手机号未被绑定  未被注册的首页
                             AccountUpgradeHintDialog accountUpgradeHintDialog = new AccountUpgradeHintDialog();
                             accountUpgradeHintDialog.show(getFragmentManager(), "AccountUpgradeHintDialog");
                         }else{

                             ToastUtils.toastShow(getActivity(), result.getMsg());
                         }
                    }
                });


    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Applies the same upgrade-visibility rule as initView, then closes this dialog and opens the
     * dialog shown after an upgrade.
     */
    public void onEvent(AccountUpgradeEvent accountUpgradeEvent){
        if(BaseInfo.isHaveAccountUpgrade == 1){
            belvitec_tv_account_upgrade.setVisibility(View.VISIBLE);
        }else {
            belvitec_tv_account_upgrade.setVisibility(View.GONE);
        }

        dismiss();

        LogoutAfterUpdataAccountDialog logoutAfterUpdataAccountDialog = new LogoutAfterUpdataAccountDialog();
        logoutAfterUpdataAccountDialog.show(getFragmentManager(), "LogoutAfterUpdataAccountDialog");
    }


    /**
     * Same fcm rule as initView. With no session or an empty fcm value, the registration entry is
     * left as it is.
     */
    public void onEvent(AuthenticationEvent authenticationEvent){
        if (BaseInfo.gSessionObj == null || TextUtils.isEmpty(BaseInfo.gSessionObj.getFcm())){
            return;
        }
        if (BaseInfo.gSessionObj.getFcm().equals("1")){

            belvitec_tv_registration.setVisibility(View.GONE);
        }else {

            belvitec_tv_registration.setVisibility(View.VISIBLE);
        }
    }



}
