/*
 * Shows the payment dialog for the order held by ConnectSDK, lets the player pick WeChat or
 * Alipay, and starts the chosen payment. initView first checks BaseInfo.gAppId: if it is blank it
 * re-runs ControlCenter initialisation and closes; otherwise it registers on the EventBus, loads
 * the PayParams and binds the views. Confirming calls weChatPay or alipay, which post the order
 * fields to the server and hand the reply to the WeChat SDK, PayPlugin, MobileSecurePayer or
 * WebReActivity. Results come back as PayResultEvent in onEventMainThread, request errors go
 * through payFailDeal, and every close path clears Constants.PAYDIALOGSHOWING.
 */
package com.belvitec.gamesdk.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.belvitec.gamesdk.activity.WebReActivity;
import com.belvitec.gamesdk.base.AppInfo;
import com.belvitec.gamesdk.base.CommonFunctionUtils;
import com.belvitec.gamesdk.net.http.CallBackAdapter;
import com.belvitec.gamesdk.net.http.SDKHttpUtils;
import com.belvitec.gamesdk.net.model.AliPayParams;
import com.belvitec.gamesdk.net.model.WXOfficPay;
import com.belvitec.gamesdk.net.model.WftPayBean;
import com.belvitec.gamesdk.net.status.BaseInfo;
import com.belvitec.gamesdk.net.utilss.MD5;
import com.belvitec.gamesdk.pay.PayType;
import com.belvitec.gamesdk.pay.WebPayUrlBean;
import com.belvitec.gamesdk.statistics.util.ToastUtils;
import com.belvitec.gamesdk.utils.Constants;
import com.belvitec.gamesdk.utils.StringHelper;
import com.belvitec.gamesdk.utils.Utils;
import com.belvitec.gamesdk.widget.ControlCenter;
import com.belvitec.gamesdk.widget.LoadingDialog;
import com.belvitec.gamesdk.widget.percent.PercentRelativeLayout;
import com.belvitec.gather.PayParams;
import com.belvitec.gather.SDK;
import com.belvitec.gather.connect.ConnectSDK;
import com.belvitec.gather.utils.HttpUtils;
import com.belvitec.mobile.eventbus.PayResultEvent;
import com.belvitec.mobile.eventbus.event.EventBus;
import com.yq.alipay.MobileSecurePayer;

/**
 * 支付窗口
 */
public class PayNewDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Frame animation for the waiting overlay; it is started in initView and stopped and released
     * in onDestroyView.
     */
    private AnimationDrawable mFrameAnim;
    private ImageView belvitec_iv_waite_pay;
    private ImageView belvitec_iv_close_dia;
    private TextView belvitec_tv_price;
    private TextView belvitec_tv_product_dec;
    private RadioGroup belvitec_rg_pay;
    private RadioButton belvitec_rb_wx_pay;
    private RadioButton belvitec_rb_ali_pay;
    private Button belvitec_btn_confirm_pay;
    /**
     * Order being paid, read once in initData; every request builder and the price and description
     * text read its fields, so it must be loaded before any of them run.
     */
    private PayParams mPayParams;
    private TextView belvitec_tv_waite_hint;
    /**
     * Waiting overlay that is made visible once a payment route starts and hidden again by
     * payFailDeal.
     */
    private PercentRelativeLayout belvitec_ll_waite_pay;

    @Override
    public String getLayoutId() {
        // The layout, like every view in this class, is looked up by resource name through
        // Utils.addRInfo, so these names must match the resources exactly.
        return "belvitec_dialog_new_pay";
    }

    @Override
    public void initView(View view) {
        // The payment-callback flag starts false each time the dialog's view is built.
        Constants.ISPAYCALLBACK = false;
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming BACK and MENU stops key presses from closing the dialog, leaving the
                // close icon, a payment event or a failure as the ways out.
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // With no app id the dialog re-initialises ControlCenter with the host activity and closes
        // straight away, skipping the EventBus registration and all view binding below.
        if (StringHelper.isBlank(BaseInfo.gAppId)) {
            AppInfo info = new AppInfo();
            info.setCtx(getActivity());
            ControlCenter.getInstance().inital(info);
            dismiss();
        } else {
            // Lets onEventMainThread receive PayResultEvent posts; onDestroyView undoes it.
            EventBus.getDefault().register(this);
            getDialog().setCanceledOnTouchOutside(false);
            // Must run before the price and description lines below, which read mPayParams.
            initData();

            // The drawable is cast to AnimationDrawable, so the named resource has to be a frame
            // animation.
            mFrameAnim = (AnimationDrawable) getResources().getDrawable(Utils.addRInfo("drawable", "belvitec_pay_wait_anim"));
            belvitec_iv_waite_pay = (ImageView) view.findViewById(Utils.addRInfo("id", "belvitec_iv_waite_pay"));
            belvitec_iv_waite_pay.setImageDrawable(mFrameAnim);
            mFrameAnim.start();

            belvitec_iv_close_dia = (ImageView) view.findViewById(Utils.addRInfo("id", "belvitec_iv_close_dia"));
            belvitec_iv_close_dia.setOnClickListener(this);
            belvitec_tv_price = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tv_price"));
            // The price is concatenated exactly as PayParams returns it, with no number
            // formatting.
            belvitec_tv_price.setText("金额：" + mPayParams.getPrice() + "元");
            belvitec_tv_product_dec = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tv_product_dec"));
            belvitec_tv_product_dec.setText(mPayParams.getProductDesc());
            belvitec_rg_pay = (RadioGroup) view.findViewById(Utils.addRInfo("id", "belvitec_rg_pay"));
            belvitec_rb_wx_pay = (RadioButton) view.findViewById(Utils.addRInfo("id", "belvitec_rb_wx_pay"));
            // WeChat is preselected, so on first display the confirm button takes the WeChat
            // branch.
            belvitec_rb_wx_pay.setChecked(true);
            belvitec_rb_ali_pay = (RadioButton) view.findViewById(Utils.addRInfo("id", "belvitec_rb_ali_pay"));
            belvitec_btn_confirm_pay = (Button) view.findViewById(Utils.addRInfo("id", "belvitec_btn_confirm_pay"));
            belvitec_btn_confirm_pay.setOnClickListener(this);

            belvitec_tv_waite_hint = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tv_waite_hint"));
            belvitec_ll_waite_pay =
                    (PercentRelativeLayout) view.findViewById(Utils.addRInfo("id", "belvitec_ll_waite_pay"));
        }

    }

    private void initData() {
        mPayParams = ConnectSDK.getInstance().getPayParams();
    }

    @Override
    public void dismiss() {
        // All close paths, including payFailDeal and onEventMainThread, pass through here, so the
        // showing flag is always cleared on close.
        super.dismiss();
        Constants.PAYDIALOGSHOWING = false;
    }

    @Override
    public void onClick(View view) {
        // Set on every click before the branches; dismiss resets it when the dialog closes.
        Constants.PAYDIALOGSHOWING = true;
        if (view == belvitec_iv_close_dia) {
            dismiss();
            // The game is told of the cancel through SDK.onResult with code 33 and the text "pay
            // cancel".
            SDK.getInstance().onResult(33, "pay cancel");
        }
        if (view == belvitec_btn_confirm_pay) {
            // Without a network no request is sent and the dialog stays open with the choice
            // unchanged.
            if (!CommonFunctionUtils.isNetWorkAvailable(getActivity())) {
                ToastUtils.toastShow(getActivity(), "网络错误");
                return;
            }
            if (belvitec_rb_wx_pay.isChecked()) {
                // The request started here is asynchronous, so the overlay below appears while the
                // server is still answering.
                weChatPay();
                belvitec_tv_waite_hint.setText("正在进入微信支付");
                belvitec_ll_waite_pay.setVisibility(View.VISIBLE);
            } else if (belvitec_rb_ali_pay.isChecked()) {
                if (!CommonFunctionUtils.isNetWorkAvailable(getActivity())) {
                    ToastUtils.toastShow(getActivity(), "网络错误");
                } else {
                    alipay();
                    belvitec_tv_waite_hint.setText("正在进入支付宝支付");
                    belvitec_ll_waite_pay.setVisibility(View.VISIBLE);
                }

            } else {
                ToastUtils.toastShow(getActivity(), "请选择支付方式");
            }
        }
    }

    /**
     * Returns false only when the WeChat app is missing; otherwise it returns true as soon as the
     * route query is sent, before any answer arrives.
     */
    private boolean weChatPay() {
        boolean result = true;
        if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.tencent.mm")) {
            ToastUtils.toastShow(getActivity(), "您的手机没有安装微信");
            result = false;
        } else {
            // For channel "2" the web route is started here, and the route query below is still
            // sent after it.
            if(BaseInfo.gChannelId.equals("2"))
            {
                webWxPay();
            }
            // ask the server which WeChat payment route to use
            SDKHttpUtils.getInstance()
                    .post()
                    .url("https://app.gamesdk.example/sdk/p_change.php")
                    .addDo("wx_switch")
                    .isShowprogressDia(true, getActivity())
                    .addParams("json", "1")
                    .build()
                    .execute(new CallBackAdapter<PayType>(PayType.class) {
                        @Override
                        protected void onNext(PayType payType) {
                            Log.i("yq", "微信支付方式：" + payType.getPay_do());
                            // The server's pay_do value picks the route: "wft_sdk" goes to
                            // wftWXPay, "wx_wap" to webWxPay, "wx_sdk" to wxOffiPay; "ipn_sdk" and
                            // any other value start nothing.
                            if (payType.getPay_do().equals("ipn_sdk")) {

                            } else if (payType.getPay_do().equals("wft_sdk")) {
                                wftWXPay();
                            } else if (payType.getPay_do().equals("wx_wap")) {
                                webWxPay();
                            } else if (payType.getPay_do().equals("wx_sdk")) {
                                wxOffiPay();
                            }
                        }

                        @Override
                        protected void onError(int ret, String msg) {
                            // A failed route query is handled as a failed payment, closing the
                            // dialog and reporting code 11.
                            payFailDeal(msg);
                        }
                    });
        }

        return result;
    }

    /**
     * Posts the full order with do=wx_wap, the millisecond time and the YQ_RATIO value from the
     * manifest metadata, then opens the returned page in WebReActivity.
     */
    private void webWxPay() {
        SDKHttpUtils.getInstance()
                .postBASE_PAY_URL()
                .addDo("wx_wap")
                .addParams("op", "")
                .addParams("gmi", BaseInfo.gAppId)
                .addParams("oiM", mPayParams.getPrice() + "")
                .addParams("uri", SDK.getInstance().getSDKUser().getUserID() + "")
                .addParams("urN", SDK.getInstance().getSDKUser().getUsername())
                .addParams("oi", mPayParams.getOrderID())
                .addParams("time", System.currentTimeMillis() + "")
                .addParams("os", "android")
                .addParams("rli", mPayParams.getRoleId())
                .addParams("rlN", mPayParams.getRoleName())
                .addParams("srvri", mPayParams.getServerId())
                .addParams("srvrN", mPayParams.getServerName())
                .addParams("ext", mPayParams.getExtension())
                .addParams("prdti", mPayParams.getProductId())
                .addParams("prdtN", mPayParams.getProductName())
                .addParams("prdtD", mPayParams.getProductDesc())
                .addParams("lyi", BaseInfo.gChannelId)
                .addParams("lyUri", SDK.getInstance().getSDKUser().getSdkUserID() + "")
                .addParams("ratio", HttpUtils.getIntFromMateData(getActivity(), "YQ_RATIO") + "")
                .isShowprogressDia(true, getActivity())
                .build()
                .execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
                    @Override
                    protected void onNext(WebPayUrlBean info) {
                        // The returned data is passed as pay_url with bg set to "wei"; the dialog
                        // then closes, and because closing leads to onDestroyView unregistering
                        // from the EventBus, this dialog does not see a later PayResultEvent for
                        // this route.
                        Intent intent = new Intent(getActivity(), WebReActivity.class);
                        intent.putExtra("bg", "wei");
                        intent.putExtra("pay_url", info.getData());
                        getActivity().startActivity(intent);
                        dismiss();
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        payFailDeal(msg);
                    }
                });
    }

    /**
     * Sends the same order fields as webWxPay but with do=wx_sdk and no time; the reply holds a
     * prepared WeChat order that is handed to the installed WeChat app.
     */
    private void wxOffiPay() {
        SDKHttpUtils.getInstance()
                .postBASE_PAY_URL()
                .addDo("wx_sdk")
                .addParams("op", "")
                .addParams("os", "android")
                .addParams("gmi", BaseInfo.gAppId)
                .addParams("oiM", mPayParams.getPrice() + "")
                .addParams("uri", SDK.getInstance().getSDKUser().getUserID() + "")
                .addParams("urN", SDK.getInstance().getSDKUser().getUsername())
                .addParams("rli", mPayParams.getRoleId())
                .addParams("rlN", mPayParams.getRoleName())
                .addParams("srvri", mPayParams.getServerId())
                .addParams("srvrN", mPayParams.getServerName())
                .addParams("ext", mPayParams.getExtension())
                .addParams("prdti", mPayParams.getProductId())
                .addParams("prdtN", mPayParams.getProductName())
                .addParams("prdtD", mPayParams.getProductDesc())
                .addParams("lyi", BaseInfo.gChannelId)
                .addParams("lyUri", SDK.getInstance().getSDKUser().getSdkUserID() + "")
                .addParams("ratio", HttpUtils.getIntFromMateData(getActivity(), "YQ_RATIO") + "")
                .isShowprogressDia(true, getActivity())
                .build()
                .execute(new CallBackAdapter<WXOfficPay>(WXOfficPay.class) {
                    @Override
                    protected void onNext(WXOfficPay result) {
                        WXOfficPay.WXPayParams params = result.getData();
                        Log.e("yq", "params : " + params);
                        // Stores the app id from the reply in the shared BaseInfo.gWXAppId.
                        BaseInfo.gWXAppId = params.getAppid();

                        // registerApp with the same app id must precede sendReq; every PayReq
                        // field is copied one-to-one from the server reply, including the sign,
                        // which is not recomputed here.
                        final IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), null);
                        api.registerApp(params.getAppid());
                        PayReq req = new PayReq();
                        req.appId = params.getAppid();
                        req.partnerId = params.getMch_id();
                        req.prepayId = params.getPrepay_id();
                        req.nonceStr = params.getNonce_str();
                        req.timeStamp = params.getTimestamp();
                        req.packageValue = params.getPackagestr();
                        req.sign = params.getSign();
                        api.sendReq(req);
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        payFailDeal(msg);
                    }
                });
    }

    private void wftWXPay() {
        // The request is signed with the MD5 of the app key followed by this millisecond time,
        // e.g. key K and time 1000 give MD5 of "K1000"; the same time is sent as the time
        // parameter so the pair can be checked together.
        long time = System.currentTimeMillis();
        String sign = MD5.getMD5String(BaseInfo.gAppKey + time);
        SDKHttpUtils.getInstance()
                .postBASE_PAY_URL()
                .addDo("wft_sdk")
                .addParams("op", "")
                .addParams("time", time + "")
                .addParams("os", "android")
                .addParams("gmi", BaseInfo.gAppId)
                .addParams("oiM", mPayParams.getPrice() + "")
                .addParams("uri", SDK.getInstance().getSDKUser().getUserID() + "")
                .addParams("urN", SDK.getInstance().getSDKUser().getUsername())
                .addParams("rli", mPayParams.getRoleId())
                .addParams("rlN", mPayParams.getRoleName())
                .addParams("srvri", mPayParams.getServerId())
                .addParams("srvrN", mPayParams.getServerName())
                .addParams("ext", mPayParams.getExtension())
                .addParams("prdti", mPayParams.getProductId())
                .addParams("prdtN", mPayParams.getProductName())
                .addParams("prdtD", mPayParams.getProductDesc())
                .addParams("lyi", BaseInfo.gChannelId)
                .addParams("lyUri", SDK.getInstance().getSDKUser().getSdkUserID() + "")
                .addParams("ratio", HttpUtils.getIntFromMateData(getActivity(), "YQ_RATIO") + "")
                .addParams("sign", sign)
                .isShowprogressDia(true, getActivity())
                .build()
                .execute(new CallBackAdapter<WftPayBean>(WftPayBean.class) {
                    @Override
                    protected void onNext(WftPayBean result) {

                        RequestMsg msg = new RequestMsg();
                        // RequestMsg takes an int, so the price is truncated, e.g. 6.5 becomes 6.
                        msg.setMoney((int) mPayParams.getPrice());
                        Log.e("yq", result.getData().getToken_id() + "---" + result.getData().getOrderid());

                        // The token id and order id come from the server reply; with trade type
                        // PAY_WX_WAP, PayPlugin.unifiedH5Pay starts the payment.
                        msg.setTokenId(result.getData().getToken_id());
                        //商户订单号
                        msg.setOutTradeNo(result.getData().getOrderid());
                        msg.setTradeType(MainApplication.PAY_WX_WAP);
                        PayPlugin.unifiedH5Pay(getActivity(), msg);
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        payFailDeal(msg);
                    }
                });
    }

    /**
     * Shared failure path for every request here: closes the loading dialog, shows the server
     * message, hides the overlay, reports code 11 with "pay fail" to the game and closes the
     * dialog.
     */
    private void payFailDeal(String msg) {
        LoadingDialog.cancelDialogForLoading();
        ToastUtils.toastShow(getActivity(), msg);
        belvitec_ll_waite_pay.setVisibility(View.GONE);
        SDK.getInstance().onResult(11, "pay fail");
        dismiss();
    }

    private void alipay() {
        // Signed the same way as wftWXPay, key followed by millisecond time, and sent with
        // do=ali_sdk.
        long time = System.currentTimeMillis();
        String sign = MD5.getMD5String(BaseInfo.gAppKey + time);
        SDKHttpUtils.getInstance()
                .postBASE_PAY_URL()
                .addDo("ali_sdk")
                .addParams("op", "")
                .addParams("time", time + "")
                .addParams("os", "android")
                .addParams("gmi", BaseInfo.gAppId)
                .addParams("oiM", mPayParams.getPrice() + "")
                .addParams("uri", SDK.getInstance().getSDKUser().getUserID() + "")
                .addParams("urN", SDK.getInstance().getSDKUser().getUsername())
                .addParams("rli", mPayParams.getRoleId())
                .addParams("rlN", mPayParams.getRoleName())
                .addParams("srvri", mPayParams.getServerId())
                .addParams("srvrN", mPayParams.getServerName())
                .addParams("ext", mPayParams.getExtension())
                .addParams("prdti", mPayParams.getProductId())
                .addParams("prdtN", mPayParams.getProductName())
                .addParams("prdtD", mPayParams.getProductDesc())
                .addParams("lyi", BaseInfo.gChannelId)
                .addParams("lyUri", SDK.getInstance().getSDKUser().getSdkUserID() + "")
                .addParams("ratio", HttpUtils.getIntFromMateData(getActivity(), "YQ_RATIO") + "")
                .addParams("sign", sign)
                .isShowprogressDia(true, getActivity())
                .build()
                .execute(new CallBackAdapter<AliPayParams>(AliPayParams.class) {
                    @Override
                    protected void onNext(AliPayParams result) {
                        // The loading dialog is closed before control passes to MobileSecurePayer.
                        LoadingDialog.cancelDialogForLoading();
                        // Locking BaseInfo.gContext serialises this call with any other block that
                        // locks the same object; an exception from pay is only printed, so no
                        // failure result is reported for it.
                        synchronized (BaseInfo.gContext) {
                            try {
                                MobileSecurePayer msp = new MobileSecurePayer();
                                msp.pay(result.getData(), getActivity());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        payFailDeal(msg);
                    }

                });
    }

    /**
     * Called on the main thread for each PayResultEvent while registered: code 10 shows success,
     * 11 failure, 33 cancel, and 10033 shows the event's own message; any other code shows an
     * empty message. The dialog closes for every code.
     */
    public void onEventMainThread(PayResultEvent event) {
        Log.i("yq", "onEventMainThread");
        String msg = "";
        if (event.getPayCode() == 10) {
            msg = "支付成功";
            dismiss();
        } else if (event.getPayCode() == 11) {
            msg = "支付失败";
        } else if (event.getPayCode() == 33) {
            msg = "支付取消";
        }
        if (event.getPayCode() == 10033) {
            msg = event.getMsg();
        }
        ToastUtils.toastShow(getActivity(), msg);
        dismiss();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs; no payment route here reads activity results.
        Log.i("yq", "onActivityResult pay");
    }

    @Override
    public void onDestroyView() {
        // Undoes initView: unregisters from the EventBus, clears the showing flag and stops and
        // drops the animation if one was created.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        Constants.PAYDIALOGSHOWING = false;
        if (mFrameAnim != null) {
            mFrameAnim.stop();
            mFrameAnim = null;
        }
    }

}
