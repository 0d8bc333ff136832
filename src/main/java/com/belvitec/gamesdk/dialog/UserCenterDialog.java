/*
 * Displays the user-center panel: it shows the current user's name and turns taps on its entries
 * into other dialogs, a "not yet open" toast, or closing itself. show hides the floating icon, and
 * onDismiss brings it back unless the account dialog reported a logout through isLogOut. The
 * dialog registers with EventBus in initView and unregisters in onDestroyView, so an
 * AccountUpgradeEvent arriving between those calls closes it.
 */
package com.belvitec.gamesdk.dialog;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvitec.gamesdk.activity.CommonWebActivity;
import com.belvitec.gamesdk.dialog.callback.LogOutListern;
import com.belvitec.gamesdk.floatView.FloatView;
import com.belvitec.gamesdk.net.http.Callback;
import com.belvitec.gamesdk.net.http.SDKHttpUtils;
import com.belvitec.gamesdk.net.model.NoticeBean;
import com.belvitec.gamesdk.statistics.util.ToastUtils;
import com.belvitec.gamesdk.utils.Utils;
import com.belvitec.gather.SDK;
import com.belvitec.mobile.eventbus.AccountUpgradeEvent;
import com.belvitec.mobile.eventbus.RedPointShowEvent;
import com.belvitec.mobile.eventbus.event.EventBus;

/**
 * 用户中心
 */

public class UserCenterDialog extends BaseDialogFragment implements View.OnClickListener {

    private ImageView belvitec_iv_personicon;
    private TextView belvitec_tv_account;
    private TextView belvitec_tv_official_website;
    private TextView belvitec_tv_gift_bag;
    private TextView belvitec_tv_announcement;
    private TextView belvitec_tv_forum;
    private TextView belvitec_tv_user_account;
    private TextView belvitec_tv_customer_service;
    private ImageView belvitec_iv_close_dia;
    private ImageView belvitec_iv_red_dot; //红点
    /**
     * Only the AccountDialog logout listener sets this. onDismiss reads it to keep the floating
     * icon hidden after a logout.
     */
    private boolean isLogOut = false;
    private LinearLayout belvitec_ll_top;

    @Override
    public String getLayoutId() {
        return "belvitec_dialog_user_center";
    }

    @Override
    public void initView(View view) {
        // Registration happens each time the view is built and is paired with the unregister in
        // onDestroyView, which keeps one registration per view lifetime.
        EventBus.getDefault().register(this);
        belvitec_ll_top = (LinearLayout) view.findViewById(Utils.addRInfo("id", "belvitec_ll_top"));
        belvitec_iv_personicon = (ImageView) view.findViewById(Utils.addRInfo("id", "belvitec_iv_personicon"));
        belvitec_tv_account = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tv_account"));
        belvitec_tv_account.setOnClickListener(this);
        belvitec_tv_official_website = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tv_official_website"));
        belvitec_tv_official_website.setOnClickListener(this);
        belvitec_tv_gift_bag = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tv_gift_bag"));
        belvitec_tv_gift_bag.setOnClickListener(this);
        belvitec_tv_announcement = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tv_announcement"));
        belvitec_tv_announcement.setOnClickListener(this);
        belvitec_tv_forum = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tv_forum"));
        belvitec_tv_forum.setOnClickListener(this);
        belvitec_tv_user_account = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tv_user_account"));
        belvitec_tv_customer_service = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tv_customer_service"));
        belvitec_tv_customer_service.setOnClickListener(this);
        belvitec_iv_close_dia = (ImageView) view.findViewById(Utils.addRInfo("id", "belvitec_iv_close_dia"));
        belvitec_iv_close_dia.setOnClickListener(this);
        belvitec_iv_red_dot = (ImageView)view.findViewById(Utils.addRInfo("id","belvitec_iv_red_dot"));
        belvitec_iv_red_dot.setVisibility(View.GONE);
        // The name comes from the SDK's current user, so that user must exist before this dialog
        // opens.
        belvitec_tv_user_account.setText(SDK.getInstance().getSDKUser().getUsername());

    }

    private void initRedPoint(){
        SDKHttpUtils.getInstance().postDATAS_URL().addDo("get_gg").addParams("type", "1")
                .addParams("uname", SDK.getInstance().getSDKUser().getUsername()).build().execute(new Callback<NoticeBean>(NoticeBean.class) {
            @Override
            protected void onError(int ret, String msg) {

            }

            @Override
            protected void onNext(NoticeBean bean) {
                for (int i = 0; i < bean.getData().size(); i++) {
                    if(bean.getData().get(i).getRead()==0){
                        belvitec_iv_red_dot.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                belvitec_iv_red_dot.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Since v is a single view, at most one branch acts, even though only the first pair is an
        // if/else and the rest are separate checks.
        if (v == belvitec_tv_account) {
            AccountDialog accountDialog = new AccountDialog(new LogOutListern() {
                @Override
                public void logOut() {
                    // The flag is set before dismiss so that onDismiss sees the logout and leaves
                    // the floating icon hidden.
                    isLogOut = true;
                    dismiss();
                }
            });
            // The account dialog opens from the same FragmentManager on top of this panel, and
            // this panel stays open underneath.
            accountDialog.show(getFragmentManager(), "UserCenterDialog");
        }else if(belvitec_tv_gift_bag == v){
            GiftBagDialog giftBagDialog = new GiftBagDialog();
            giftBagDialog.show(getFragmentManager(), "GiftBagDialog");
        }
        if (v == belvitec_tv_announcement) {
            NoticeDialog noticeDialog = new NoticeDialog();
            noticeDialog.show(getFragmentManager(), "NoticeDialog");
        }
        // Closing passes through onDismiss, so the floating icon reappears.
        if (v == belvitec_iv_close_dia){
            dismiss();
        }
        if (v == belvitec_tv_official_website) {
            // The website and forum entries open no page; each only shows a "not yet open" toast.
            ToastUtils.toastShow(getActivity(),"暂未开放，敬请期待");
        }
        if (v == belvitec_tv_customer_service) {
            ContactCustomerServicesDialog contactCustomerServicesDialog = new ContactCustomerServicesDialog();
            contactCustomerServicesDialog.show(getFragmentManager(), "ContactCustomerServicesDialog");
        }
        if (v == belvitec_tv_forum) {
            ToastUtils.toastShow(getActivity(),"暂未开放，敬请期待");
        }
    }

    private void startWeb(String title, String url) {
        mContext.startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("url", url));
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // The floating icon is made INVISIBLE while the panel is shown, and FloatView.resumePop
        // reverses this.
        FloatView.getInstance().ondismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A logout leaves the icon hidden, and every other way of closing restores it.
        if (!isLogOut) {
            FloatView.getInstance().resumePop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This matches the register call in initView; afterwards no more events reach this dialog.
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(RedPointShowEvent read) {
        if(read.getRead().equals("0")) {
        }
    }
    
    public void onEvent(AccountUpgradeEvent accountUpgradeEvent) {
        // An account upgrade closes the panel, and onDismiss then restores the floating icon
        // unless a logout was recorded.
        dismiss();
    }
}
