/*
 * Shows a payment chooser for the order that ConnectSDK holds, then carries the chosen payment
 * through a server request and the matching client library. initView loads the pending PayParams
 * into mPayParams and wires the close, WeChat and Alipay controls to onClick. onClick dispatches
 * to weChatPay or alipay, which post the order fields to the pay endpoint and hand the reply to
 * WeChat's PayReq, PayPlugin, an in-app web page or MobileSecurePayer. Results come back three
 * ways: request failures go through payFailDeal, PayResultEvent posts arrive at onEventMainThread,
 * and a return from the web page starts a delayed order query in getOrderResult. Most result paths
 * report a code to SDK.onResult and dismiss, and the shared Constants.PAYDIALOGSHOWING flag
 * follows the dialog's open state.
 */
package com.belvitec.gamesdk.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.belvitec.gamesdk.net.model.CommenHttpResult;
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
import com.belvitec.gather.PayParams;
import com.belvitec.gather.SDK;
import com.belvitec.gather.connect.ConnectSDK;
import com.belvitec.gather.utils.HttpUtils;
import com.belvitec.logreport.LogReportUtils;
import com.belvitec.mobile.eventbus.PayResultEvent;
import com.belvitec.mobile.eventbus.event.EventBus;
import com.yq.alipay.MobileSecurePayer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Registered with EventBus only when an app id exists, and unregistered in onDestroyView, so
 * PayResultEvent reaches it only while its view is alive.
 */
public class PayDialog extends BaseDialogFragment implements
		View.OnClickListener {
	/**
	 * Created on the first activity result and reused for later ones; each schedule queues one
	 * delayed order query.
	 */
	private Timer timer;
	/**
	 * Set from the tapped control to wx, zfb or yhk before the matching route starts, and empty
	 * until a choice is made.
	 */
	private String payChannel = "";

	@Override
	public String getLayoutId() {
		// Channel id "2" selects the alternate layout, and any other value uses the default one;
		// gChannelId must be non-null here or equals throws.
		if (BaseInfo.gChannelId.equals("2")) {// 渠道包
			return "belvitec_dialog_pay_qudao";
		} else {
			return "belvitec_dialog_pay";
		}
	}

	private AnimationDrawable mFrameAnim;
	private TextView belvitec_tv_game_hint;
	private ImageView belvitec_iv_pay_notify;
	private TextView belvitec_tv_price;
	private ImageView belvitec_iv_close_dia;
	private TextView belvitec_tv_notify_paomadeng;
	private TextView belvitec_tv_service_name;
	private TextView belvitec_tv_game_name;
	/**
	 * Filled by initData and read by every request builder. The web route overwrites its order id
	 * with the server's, which getOrderResult later queries.
	 */
	private PayParams mPayParams;
	private LinearLayout belvitec_ll_wxpay;
	private LinearLayout belvitec_ll_zfbpay;
	private LinearLayout belvitec_ll_yhkpay;
	private LinearLayout belvitec_ll_notify;

	@Override
	public void initView(View view) {
		// Reset each time the view is built, before any payment route can run.
		Constants.ISPAYCALLBACK = false;
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				boolean consumed = false;
				// Back reports a cancel (code 33, "pay cancel") and closes. Menu is swallowed so
				// the screen beneath never receives it.
				if (keyCode == KeyEvent.KEYCODE_BACK) {// 在这里对返回键的事件进行拦截
					Log.i("yq", "onkeydown");
					SDK.getInstance().onResult(33, "pay cancel");
					dismiss();
					consumed = true;
				} else if (keyCode == KeyEvent.KEYCODE_MENU) {
					consumed = true;
				}
				return consumed; // 返回键和菜单键不再向下层传递
			}
		});
		// A blank app id means the SDK has no app configured, so initialisation is started with
		// the current activity and the dialog closes at once. None of the views below are looked
		// up in that case, and no event registration happens.
		if (StringHelper.isBlank(BaseInfo.gAppId)) {
			AppInfo info = new AppInfo();
			info.setCtx(getActivity());
			ControlCenter.getInstance().inital(info);
			dismiss();
		} else {
			// Registered before any route can post a PayResultEvent; paired with the unregister in
			// onDestroyView.
			EventBus.getDefault().register(this);
			getDialog().setCanceledOnTouchOutside(false);
			// Must run before the text fields are filled below, since they read mPayParams.
			initData();
			belvitec_ll_notify = (LinearLayout) view
					.findViewById(Utils.addRInfo("id", "belvitec_ll_notify"));
			belvitec_ll_notify.setVisibility(View.INVISIBLE);
			belvitec_tv_notify_paomadeng = (TextView) view
					.findViewById(Utils.addRInfo("id", "belvitec_tv_notify"));
			belvitec_iv_pay_notify = (ImageView) view.findViewById(Utils.addRInfo(
					"id", "belvitec_iv_pay_notify"));
			mFrameAnim = (AnimationDrawable) getResources().getDrawable(
					Utils.addRInfo("drawable", "belvitec_pay_notify_anim"));
			belvitec_iv_close_dia = (ImageView) view.findViewById(Utils.addRInfo(
					"id", "belvitec_iv_close_dia"));
			belvitec_iv_close_dia.setOnClickListener(this);
			belvitec_tv_service_name = (TextView) view.findViewById(Utils.addRInfo(
					"id", "belvitec_tv_service_name"));
			belvitec_tv_service_name.setOnClickListener(this);
			belvitec_tv_game_name = (TextView) view.findViewById(Utils.addRInfo(
					"id", "belvitec_tv_game_name"));
			belvitec_tv_price = (TextView) view.findViewById(Utils.addRInfo("id",
					"belvitec_tv_price"));
			belvitec_tv_game_hint = (TextView) view.findViewById(Utils.addRInfo(
					"id", "belvitec_tv_game_hint"));
			belvitec_ll_wxpay = (LinearLayout) view.findViewById(Utils.addRInfo(
					"id", "belvitec_ll_wxpay"));
			belvitec_ll_wxpay.setOnClickListener(this);
			belvitec_ll_zfbpay = (LinearLayout) view.findViewById(Utils.addRInfo(
					"id", "belvitec_ll_zfbpay"));
			belvitec_ll_zfbpay.setOnClickListener(this);
			belvitec_ll_yhkpay = (LinearLayout) view.findViewById(Utils.addRInfo(
					"id", "belvitec_ll_yhkpay"));
			belvitec_ll_yhkpay.setOnClickListener(this);
			belvitec_tv_price.setText("金额：" + mPayParams.getPrice() + "元");
			belvitec_tv_service_name.setText("【" + mPayParams.getServerName()
					+ "】- ");
			belvitec_tv_game_hint.setText(mPayParams.getProductDesc());
			belvitec_tv_game_name.setText(mPayParams.getRoleName());
			// The bank card row is hidden, so only WeChat and Alipay can be chosen.
			belvitec_ll_yhkpay.setVisibility(View.GONE);
			LogReportUtils.getDefault().getOrederReport(mPayParams,
					getActivity());
		}
	}

	/**
	 * Sizes the window from the shorter screen side so both orientations match. On a 1920x1080
	 * landscape screen the height 1080 gives 864 wide by 918 tall, and a 1080x1920 portrait screen
	 * gives the same sizes from its width.
	 */
	@Override
	public void onStart() {// 该方法为对话框显示在activity时生效
		super.onStart();
		DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(dmDisplayMetrics);
		// Sizing is skipped when there is no dialog or window to size.
		if (getDialog() != null && getDialog().getWindow() != null) {

			if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {// 横屏
				getDialog()
						.getWindow()
						.setLayout(
								(int) (dmDisplayMetrics.heightPixels * 0.8),
								(int) (dmDisplayMetrics.heightPixels * 0.85));
			} else {
				getDialog()
						.getWindow()
						.setLayout(
								(int) (dmDisplayMetrics.widthPixels * 0.8),
								(int) (dmDisplayMetrics.widthPixels * 0.85));
			}
		}
	}

	private void initData() {
		mPayParams = ConnectSDK.getInstance().getPayParams();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Clears the showing flag on every close path, including those that run from request
		// callbacks.
		Constants.PAYDIALOGSHOWING = false;
	}

	@Override
	public void onClick(View v) {
		// Set on any tap, including the close button, whose dismiss clears it again right after.
		Constants.PAYDIALOGSHOWING = true;
		// The checks are separate ifs, but a view can match only one field.
		if (v == belvitec_iv_close_dia) {
			dismiss();
			SDK.getInstance().onResult(33, "pay cancel");
		}
		if (v == belvitec_ll_wxpay) {
			payChannel = "wx";
			weChatPay();
		}
		if (v == belvitec_ll_zfbpay) {
			payChannel = "zfb";
			alipay();
		}
		if (v == belvitec_ll_yhkpay) {
			payChannel = "yhk";
		}
	}

	/**
	 * Requires the WeChat package. Without it a toast is shown and nothing is reported to
	 * SDK.onResult, so the dialog stays open for another choice.
	 */
	private void weChatPay() {
		if (!CommonFunctionUtils.isAppInstalled(getActivity(),
				"com.tencent.mm")) {
			ToastUtils.toastShow(getActivity(), "您的手机没有安装微信");
			return;
		}
		// Only channel "1" without the H5PAY metadata flag asks the server which WeChat route to
		// use. Every other case goes straight to the web route.
		if (BaseInfo.gChannelId.equals("1")
				&& !HttpUtils
						.getBooleanFromMateData(getActivity(), BaseInfo.H5PAY)) {
			SDKHttpUtils
					.getInstance()
					.post()
					.url("https://app.sdkhost.example/sdk/p_change.php")
					.addDo("wx_switch")
					.isShowprogressDia(true, getActivity())
					.addParams("json", "1")
					.build()
					.execute(
							new CallBackAdapter<PayType>(PayType.class) {
								@Override
								protected void onNext(PayType payType) {
									// An empty route name is only logged. "ipn_sdk" and unknown
									// names are also ignored, so the dialog stays open and no
									// result is reported.
									if (TextUtils.isEmpty(payType.getPay_do())) {
										Log.e("ys", "get do way fail");
									} else {
										Log.i("yq",
												"微信支付方式："
														+ payType.getPay_do());
										if (payType.getPay_do().equals(
												"ipn_sdk")) {
											// ipn_sdk 不做处理
										} else if (payType.getPay_do()
												.equals("wft_sdk")) {
											wftWXPay();
										} else if (payType.getPay_do().equals(
												"wx_wap")) {
											webWxPay();
										} else if (payType.getPay_do().equals(
												"wx_sdk")) {
											wxOffiPay();
										}
									}
								}

								@Override
								protected void onError(int ret, String msg) {
									payFailDeal(msg);
								}
							});
		} else {
			webWxPay();
		}

	}

	/**
	 * Posts the order and user fields under wx_wap. The reply carries the server's order id and
	 * the address of a pay page.
	 */
	private void webWxPay() {
		SDKHttpUtils
				.getInstance()
				.postBASE_PAY_URL()
				.addDo("wx_wap")
				.addParams("op", "")
				.addParams("gmi", BaseInfo.gAppId)
				.addParams("oiM", "" + mPayParams.getPrice())
				.addParams("uri", "" + SDK.getInstance().getSDKUser().getUserID())
				.addParams("urN", SDK.getInstance().getSDKUser().getUsername())
				.addParams("oi", mPayParams.getOrderID())
				.addParams("time", "" + System.currentTimeMillis())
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
				.addParams("lyUri",
						"" + SDK.getInstance().getSDKUser().getSdkUserID())
				.addParams("ratio",
						"" + HttpUtils.getIntFromMateData(getActivity(), "YQ_RATIO"))
				.isShowprogressDia(true, getActivity()).build()
				.execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
					@Override
					protected void onNext(WebPayUrlBean info) {
						// The server's order id replaces the local one, so the later query in
						// getOrderResult asks about the order this page pays.
						mPayParams.setOrderID(info.getOi());
						Intent intent = new Intent(getActivity(),
								WebReActivity.class);
						intent.putExtra("bg", "wei");
						intent.putExtra("pay_url", info.getData());
						// onActivityResult ignores the request code and starts a result query on
						// any return.
						startActivityForResult(intent, 123);
					}

					@Override
					protected void onError(int ret, String msg) {
						payFailDeal(msg);
					}
				});
	}


	/**
	 * Asks the server for prepared WeChat app-pay fields, then sends them through the WeChat open
	 * SDK.
	 */
	private void wxOffiPay() {
		SDKHttpUtils
				.getInstance()
				.postBASE_PAY_URL()
				.addDo("wx_sdk")
				.addParams("op", "")
				.addParams("os", "android")
				.addParams("gmi", BaseInfo.gAppId)
				.addParams("oiM", "" + mPayParams.getPrice())
				.addParams("uri",
						"" + SDK.getInstance().getSDKUser().getUserID())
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
				.addParams("lyUri",
						"" + SDK.getInstance().getSDKUser().getSdkUserID())
				.addParams("ratio",
						"" + HttpUtils.getIntFromMateData(getActivity(), "YQ_RATIO"))
				.isShowprogressDia(true, getActivity()).build()
				.execute(new CallBackAdapter<WXOfficPay>(WXOfficPay.class) {
					@Override
					protected void onNext(WXOfficPay result) {
						WXOfficPay.WXPayParams params = result.getData();
						Log.e("yq", "params : " + params);

						// The app id from the server is stored globally, then registered before
						// sendReq so the request goes out under that id.
						BaseInfo.gWXAppId = params.getAppid();
						IWXAPI msgApi = WXAPIFactory.createWXAPI(
								getActivity(), null);
						msgApi.registerApp(params.getAppid());

						PayReq req = new PayReq();

						req.appId = params.getAppid();
						req.partnerId = params.getMch_id();
						req.prepayId = params.getPrepay_id();
						req.nonceStr = params.getNonce_str();
						req.timeStamp = params.getTimestamp();
						req.packageValue = params.getPackagestr();
						req.sign = params.getSign();
						msgApi.sendReq(req);
						// The dialog closes as soon as the request is sent and is then
						// unregistered, so it does not handle the WeChat outcome itself.
						dismiss();
					}

					@Override
					protected void onError(int ret, String msg) {
						payFailDeal(msg);
					}
				});
	}

	private void wftWXPay() {// 威富通微信支付
		// The sign is the MD5 of the app key followed by the current millisecond time. For
		// example, key "abc" at time 1000 hashes "abc1000".
		long time = System.currentTimeMillis();
		String key = BaseInfo.gAppKey + time;
		String sign = MD5.getMD5String(key);
		SDKHttpUtils
				.getInstance()
				.postBASE_PAY_URL()
				.addDo("wft_sdk")
				.addParams("op", "")
				.addParams("time", "" + System.currentTimeMillis())
				.addParams("os", "android")
				.addParams("gmi", BaseInfo.gAppId)
				.addParams("oiM", "" + mPayParams.getPrice())
				.addParams("uri",
						"" + SDK.getInstance().getSDKUser().getUserID())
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
				.addParams("lyUri",
						"" + SDK.getInstance().getSDKUser().getSdkUserID())
				.addParams("ratio",
						"" + HttpUtils.getIntFromMateData(getActivity(), "YQ_RATIO"))
				.addParams("sign", sign) // 签名key为游戏的appkey
				.isShowprogressDia(true, getActivity()).build()
				.execute(new CallBackAdapter<WftPayBean>(WftPayBean.class) {
					@Override
					protected void onNext(WftPayBean result) {
						RequestMsg msg = new RequestMsg();
						// The price is cast to int for the plugin, so a fractional price loses its
						// fraction, e.g. 6.9 becomes 6.
						msg.setMoney((int) mPayParams.getPrice());
						Log.e("yq", result.getData().getToken_id() + "---"
								+ result.getData().getOrderid());
						msg.setTokenId(result.getData().getToken_id());
						msg.setOutTradeNo(result.getData().getOrderid());
						// The server's token and order id are passed with the WeChat H5 trade
						// type, and PayPlugin opens the payment.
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
	 * The shared failure path. It hides any loading dialog, shows the server message, reports code
	 * 11 ("pay fail") and closes. The loader must be hidden here because onActivityResult shows
	 * one that only the query callbacks remove.
	 */
	private void payFailDeal(String msg) {
		LoadingDialog.cancelDialogForLoading();
		ToastUtils.toastShow(getActivity(), msg);
		SDK.getInstance().onResult(11, "pay fail");
		dismiss();
	}

	/**
	 * Builds the same order fields and time-based sign as wftWXPay, but under ali_sdk. The reply
	 * data is handed unchanged to MobileSecurePayer.
	 */
	private void alipay() {
		long time = System.currentTimeMillis();
		String key = BaseInfo.gAppKey + time;
		String sign = MD5.getMD5String(key);
		SDKHttpUtils
				.getInstance()
				.postBASE_PAY_URL()
				.addDo("ali_sdk")
				.addParams("op", "")
				.addParams("time", "" + System.currentTimeMillis())
				.addParams("os", "android")
				.addParams("gmi", BaseInfo.gAppId)
				.addParams("oiM", "" + mPayParams.getPrice())
				.addParams("uri",
						"" + SDK.getInstance().getSDKUser().getUserID())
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
				.addParams("lyUri",
						"" + SDK.getInstance().getSDKUser().getSdkUserID())
				.addParams("ratio",
						"" + HttpUtils.getIntFromMateData(getActivity(), "YQ_RATIO"))
				.addParams("sign", sign).isShowprogressDia(true, getActivity())
				.build()
				.execute(new CallBackAdapter<AliPayParams>(AliPayParams.class) {
					@Override
					protected void onNext(AliPayParams result) {
						// The loader is hidden before the pay library takes over, and the dialog
						// closes once pay returns.
						LoadingDialog.cancelDialogForLoading();
						synchronized (BaseInfo.gContext) {
							MobileSecurePayer msp = new MobileSecurePayer();
							msp.pay(result.getData(), getActivity());
							dismiss();
						}

					}

					@Override
					protected void onError(int ret, String msg) {
						LoadingDialog.cancelDialogForLoading();
						payFailDeal(msg);
						
					}
				});
	}

	/**
	 * EventBus calls this by name for each PayResultEvent while the dialog is registered. Code 10
	 * shows 支付成功, 11 shows 支付失败, 33 shows 支付取消 and 10033 shows the event's own message. Any other
	 * code shows an empty toast. The dialog closes in every case.
	 */
	public void onEventMainThread(PayResultEvent event) {
		Log.i("yq", "onEventMainThread - PayResultEvent=" + event.getPayCode());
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

	/**
	 * Any return from a started activity shows the query loader. One second later, getOrderResult
	 * runs from the timer.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("yq", "onActivityResult pay");
		LoadingDialog.showDialogForLoading(getActivity(), "支付结果查询中", true);
		if (timer == null) {
			timer = new Timer();
		}
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				getOrderResult();
			}

		}, 1000);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops PayResultEvent delivery once the view is gone and clears the showing flag.
		EventBus.getDefault().unregister(this);
		Constants.PAYDIALOGSHOWING = false;
	}

	/**
	 * Uses the same routing test as weChatPay: channel "1" without H5PAY returns without querying.
	 * Otherwise it posts the order id under Payquery, with a sign built from the same time value
	 * that is sent.
	 */
	private void getOrderResult() {// 查询充值是否成功
		if (BaseInfo.gChannelId.equals("1")
				&& !HttpUtils
						.getBooleanFromMateData(getActivity(), BaseInfo.H5PAY)) {
			return;
		}
		long time = System.currentTimeMillis();
		SDKHttpUtils
				.getInstance()
				.post()
				.url("https://app.sdkhost.example/sdk/pm.php")
				.addDo("Payquery")
				.addParams("time", "" + time)
				.addParams("gmi", BaseInfo.gAppId)
				.addParams("oi", mPayParams.getOrderID())
				.addParams("sign",
						MD5.getMD5String(BaseInfo.gAppKey + time))
				.build()
				.execute(
						new CallBackAdapter<CommenHttpResult>(
								CommenHttpResult.class) {
							@Override
							protected void onNext(CommenHttpResult result) {
								LoadingDialog.cancelDialogForLoading();
								ToastUtils.toastShow(getActivity(),
										result.getMsg());
								// Code 10 ("pay success") is reported for any reply that reaches
								// onNext. Apart from its message, no field of the result is read.
								SDK.getInstance().onResult(10, "pay success");
								dismiss();
							}

							@Override
							protected void onError(int ret, String msg) {
								payFailDeal(msg);
							}
						});
	}
}
