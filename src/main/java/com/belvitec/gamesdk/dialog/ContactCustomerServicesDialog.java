/*
 * Shows a customer-service contact dialog whose options come from the server. initView binds the
 * views, starts a frame animation in a loading panel and then calls initData, which posts the "kf"
 * request for the current user. Either callback stops the animation and hides the panel. On
 * success initGetGameCss stores the bean and shows only the options that have a value; on failure
 * noGameCss hides all four. onClick reads the stored bean to dial, open a chat or group link or
 * load a web page, so those actions depend on a successful response having arrived first.
 */
package com.belvitec.gamesdk.dialog;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvitec.gamesdk.activity.CommonWebActivity;
import com.belvitec.gamesdk.net.http.Callback;
import com.belvitec.gamesdk.net.http.SDKHttpUtils;
import com.belvitec.gamesdk.net.model.GetGameCssBean;
import com.belvitec.gamesdk.statistics.util.ToastUtils;
import com.belvitec.gamesdk.utils.Utils;
import com.belvitec.gather.SDK;

public class ContactCustomerServicesDialog extends BaseDialogFragment implements View.OnClickListener {


    private LinearLayout belvitec_ll_contact_customer;
    private ImageView belvitec_iv_contact_customer;
    private TextView belvitec_tv_contact_customer;
    private TextView belvitec_tv_top_title;
    /**
     * Runs inside the loading panel while the kf request is pending; it is started in initView and
     * stopped by whichever callback fires.
     */
    private AnimationDrawable mFrameAnim;
    private ImageView belvitec_iv_close_dia;

    private TextView belvitec_tv_call_phone;//拨打客服热线
    private TextView belvitec_tv_add_qq;//添加客服QQ
    private TextView belvitec_tvcontact_online;//在线客服

    /**
     * Assigned only in initGetGameCss; every contact branch of onClick reads its values from here.
     */
    private GetGameCssBean getGameCssBean;
    private TextView belvitec_tv_add_qq_group;

    @Override
    public String getLayoutId() {
        // A resource name rather than an id; the views below are likewise found by type and name
        // through Utils.addRInfo.
        return "belvitec_dialog_contact_customer";
    }

    @Override
    public void initView(View view) {
        belvitec_iv_close_dia = (ImageView) view.findViewById(Utils.addRInfo("id", "belvitec_iv_close_dia"));
        belvitec_iv_close_dia.setOnClickListener(this);
        belvitec_tv_call_phone = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tv_call_phone"));
        belvitec_tv_call_phone.setOnClickListener(this);
        belvitec_tv_add_qq = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tv_add_qq"));
        belvitec_tv_add_qq.setOnClickListener(this);
        belvitec_tvcontact_online = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tvcontact_online"));
        belvitec_tvcontact_online.setOnClickListener(this);
        belvitec_tv_add_qq_group = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tv_add_qq_group"));
        belvitec_tv_add_qq_group.setOnClickListener(this);
        belvitec_ll_contact_customer = (LinearLayout) view.findViewById(Utils.addRInfo("id", "belvitec_ll_contact_customer"));
        // The loading panel stays visible until the response arrives, and both callbacks hide it
        // again.
        belvitec_ll_contact_customer.setVisibility(View.VISIBLE);
        belvitec_iv_contact_customer = (ImageView) view.findViewById(Utils.addRInfo("id", "belvitec_iv_contact_customer"));
        belvitec_tv_contact_customer = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tv_contact_customer"));
        belvitec_tv_top_title = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tv_top_title"));

        // The drawable must be an AnimationDrawable or this cast throws; starting it here keeps it
        // animating while the request below runs.
        mFrameAnim = (AnimationDrawable) getResources().getDrawable(Utils.addRInfo("drawable", "belvitec_pay_wait_anim"));
        belvitec_iv_contact_customer.setImageDrawable(mFrameAnim);
        mFrameAnim.start();
        // Called last, so every view field is already assigned before a callback can touch it.
        initData();
    }

    private void initData() {
        // Sends the session token as phpsessid and the user ID, turned into a string by appending
        // an empty string.
        SDKHttpUtils.getInstance().postBASE_URL().addDo("kf")
                .addParams("phpsessid", SDK.getInstance().getSDKUser().getToken())
                .addParams("uid", SDK.getInstance().getSDKUser().getUserID() + "")
                .build().execute(new Callback<GetGameCssBean>(GetGameCssBean.class) {
            @Override
            protected void onError(int ret, String msg) {
                // The error text is toasted and written into the loading label, but the next step
                // hides the panel holding that label and noGameCss removes every option.
                mFrameAnim.stop();
                ToastUtils.toastShow(getActivity(), msg);
                belvitec_tv_contact_customer.setText(msg);
                belvitec_ll_contact_customer.setVisibility(View.GONE);
                noGameCss();
            }

            @Override
            protected void onNext(GetGameCssBean bean) {
                mFrameAnim.stop();
                belvitec_ll_contact_customer.setVisibility(View.GONE);
                initGetGameCss(bean);

            }

        });

    }


    private void initGetGameCss(final GetGameCssBean bean) {
        getGameCssBean = bean;
        // Each option is shown only when its value is non-empty and not the string "0". For
        // example, qun "0" hides the group row and qun "12345" shows it. The same rule repeats
        // below for kfq, kft and url.
        if (!TextUtils.isEmpty(bean.getData().getQun()) && !bean.getData().getQun().equals("0")) {
            belvitec_tv_add_qq_group.setVisibility(View.VISIBLE);
        } else {
            belvitec_tv_add_qq_group.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.getData().getKfq()) && !bean.getData().getKfq().equals("0")) {
            belvitec_tv_add_qq.setVisibility(View.VISIBLE);
        } else {
            belvitec_tv_add_qq.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(bean.getData().getKft()) && !bean.getData().getKft().equals("0")) {
            belvitec_tv_call_phone.setVisibility(View.VISIBLE);
        } else {
            belvitec_tv_call_phone.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(bean.getData().getUrl()) && !bean.getData().getUrl().equals("0")) {
            belvitec_tvcontact_online.setVisibility(View.VISIBLE);
        } else {
            belvitec_tvcontact_online.setVisibility(View.GONE);
        }

    }

    private void noGameCss() {
        belvitec_tvcontact_online.setVisibility(View.GONE);
        belvitec_tv_call_phone.setVisibility(View.GONE);
        belvitec_tv_add_qq.setVisibility(View.GONE);
        belvitec_tv_add_qq_group.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == belvitec_tv_call_phone) {
            try {
                // ACTION_DIAL only opens the dialer prefilled with the kft number and does not
                // place the call. If no app can handle the intent, startActivity throws and the
                // catch shows a toast instead.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getGameCssBean.getData().getKft()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("yq", "Intent.ACTION_DIAL:  " + e.getMessage().toString());
                ToastUtils.toastShow(mContext, "该设备暂不支持电话功能");
            }
        } else if (v == belvitec_tv_add_qq) {
            // The kfq value is inserted as the uin parameter. If no installed app handles this URI
            // scheme, startActivity throws and the catch reports it with a toast.
            String qqUrl = "mqqwpa://im/chat?chat_type=crm&uin=" + getGameCssBean.getData().getKfq() + "&version=1&src_type=web&web_src=http:://wpa.b.qq.com";

            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.toastShow(mContext, "未安装手Q或安装的版本不支持");
            }
        } else if (v == belvitec_tvcontact_online) {
            // Opens the in-app web screen from mContext, passing the stored url as the "url"
            // extra.
            mContext.startActivity(new Intent(mContext, CommonWebActivity.class)
                    .putExtra("url", getGameCssBean.getData().getUrl()));
        } else if (v == belvitec_tv_add_qq_group) {
            initQqGroup();
        } else if (v == belvitec_iv_close_dia) {
            dismiss();
        }
    }

    private void initQqGroup() {
        Intent intent = new Intent();
        // The prefix is already percent-encoded, and the qun value is appended after it without
        // further encoding.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + getGameCssBean.getData().getQun()));
        try {
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.toastShow(mContext, "未安装手Q或安装的版本不支持");
        }
    }


}
