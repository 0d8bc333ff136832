/*
 * Connects a game to an SDK layer. The game calls initSDK once with its callback, then the login,
 * pay, logout and exit entry points, and passes its Activity lifecycle events through the on*
 * methods. Result codes raised through SDK.onResult come back into the private listener, which
 * turns them into calls on the game's SDKCallBack. A login-type request stores a server platform
 * flag. For each operation, that flag and BaseInfo.gChannelId choose between the built-in
 * LoginControl/ControlCenter screens and the UserPlugin/PayPlugin routes. State is shared through
 * static BaseInfo and Constants fields and through the flags held on the single instance.
 */
package com.belvitec.gather.connect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.belvitec.gamesdk.LoginControl;
import com.belvitec.gamesdk.base.AppInfo;
import com.belvitec.gamesdk.base.CommonFunctionUtils;
import com.belvitec.gamesdk.floatView.FloatView;
import com.belvitec.gamesdk.floatView.FloatViewOntouch;
import com.belvitec.gamesdk.net.http.CallBackAdapter;
import com.belvitec.gamesdk.net.http.Callback;
import com.belvitec.gamesdk.net.http.SDKHttpUtils;
import com.belvitec.gamesdk.net.model.ChackAccountUpgradeBean;
import com.belvitec.gamesdk.net.model.LoginReturn;
import com.belvitec.gamesdk.net.model.WxPlatform;
import com.belvitec.gamesdk.net.service.SystemService;
import com.belvitec.gamesdk.net.status.BaseInfo;
import com.belvitec.gamesdk.statistics.util.ToastUtils;
import com.belvitec.gamesdk.utils.Constants;
import com.belvitec.gamesdk.utils.IsFastClickUtils;
import com.belvitec.gamesdk.utils.LogUtils;
import com.belvitec.gamesdk.utils.SPUtils;
import com.belvitec.gamesdk.utils.YQManage;
import com.belvitec.gamesdk.widget.ControlCenter;
import com.belvitec.gamesdk.widget.LoadingDialog;
import com.belvitec.gather.PayParams;
import com.belvitec.gather.SDK;
import com.belvitec.gather.SDKCallBack;
import com.belvitec.gather.SDKListener;
import com.belvitec.gather.SDKUser;
import com.belvitec.gather.order.Order;
import com.belvitec.gather.order.OrderUtils;
import com.belvitec.gather.plugin.PayPlugin;
import com.belvitec.gather.plugin.UserPlugin;
import com.belvitec.gather.utils.HttpUtils;
import com.belvitec.logreport.LogReportUtils;
import com.belvitec.mobile.eventbus.PayResultEvent;
import com.belvitec.mobile.eventbus.event.EventBus;

/**
 * Most branches call equals on BaseInfo.gChannelId, so it must be non-null before any entry point
 * other than initSDK runs.
 */
public class ConnectSDK {
    /**
     * The runtime class's toString, e.g. "class com.belvitec.gather.connect.ConnectSDK"; it is
     * used as the tag for the server error upload in onAuthResult.
     */
    private final String TAG = getClass().toString();
    /**
     * Created on the first getInstance call and reused for the rest of the process.
     */
    private static ConnectSDK mInstance = null;
    /**
     * Static, so the callback from the latest initSDK serves every instance. The listener calls it
     * without a null check, so initSDK must store it before any result code arrives.
     */
    private static SDKCallBack mSDKCallBack;
    /**
     * Checked in doPay's response handler. A price above 10000 (e.g. 12000) ends in a toast and no
     * payment starts; exactly 10000 passes.
     */
    private final  int mMaxPrice = 10000;

    /**
     * Params from the most recent sdkPay call that got past the fast-click guard. The listener
     * reports them with a code-10 result.
     */
    private PayParams mPayParams;
    public PayParams getPayParams(){
        return mPayParams;
    }

    public static ConnectSDK getInstance() {
        if (mInstance == null) {
            mInstance = new ConnectSDK();
        }
        return mInstance;
    }

    /**
     * True only on channels "1", "2" or "3", for codes 10, 11 or 33, and only once
     * Constants.ISPAYCALLBACK is already set. The listener's pay branch sets that flag, so after
     * the first pay result is delivered, later pay codes on these channels are dropped while the
     * flag stays true.
     */
    private boolean isTanwanPayCallBack(int code) {
        return ConnectSDK.this.isOfficeWeb()
                && (code == 10
                | code == 33
                | code == 11)
                && Constants.ISPAYCALLBACK;
    }

    /**
     * 初始化SDK
     *
     * @param listener --SDKCallBack
     */
    public void initSDK(Activity activity, SDKCallBack listener) {
        LogUtils.init(activity.getApplication());
        setAppInfo(activity);
        Log.e("yq", "BaseInfo.gChannelId ： " + BaseInfo.gChannelId);
        mSDKCallBack = listener;
        // The listener is registered before SDK.init so that any result code raised during init is
        // routed to the game's callback.
        SDK.getInstance().setSDKListener(mSDKListener);
        SDK.getInstance().init(activity);

        // Each init replaces the session object with a fresh, empty LoginReturn.
        BaseInfo.gSessionObj = new LoginReturn();
        new AppInfoService(activity).getAppInfoThread();

        // The success path of this request can raise code 1, which reaches the game as
        // onInitResult.
        getLoginType(activity);

        LogReportUtils.getDefault().initLogReport(activity);
    }


    /**
     * Maps each result code to one SDKCallBack call. Codes not listed hit the default branch and
     * are ignored.
     */
    private SDKListener mSDKListener = new SDKListener() {

        @Override
        public void onResult(int code, String msg) {
            Log.i("yq", "code : " + code + ",message : " + msg);
            if (isTanwanPayCallBack(code)) {
                Log.e("yq", "pay not callback,return");
                return;
            }
            switch (code) {
                case 1:
                    mSDKCallBack.onInitResult(code);
                    break;
                // Logout: turns off the "isautologin" preference when a context exists, removes
                // the floating view and clears the user fields, all before the game hears of it.
                case 8:
                    if (null != BaseInfo.gContext)
                        SPUtils.put(BaseInfo.gContext, "isautologin", false);
                    FloatView.getInstance().onDestroyFloatView();

                    setUserInfoNull();
                    mSDKCallBack.onLogoutResult(code);
                    break;
                case 10:
                case 11:
                case 33:
                    // Of the three pay codes, only 10 (raised with "pay success" in
                    // payActivityResult) is also sent to the log reporter with the stored params.
                    Constants.ISPAYCALLBACK = true;
                    if (code == 10)
                        LogReportUtils.getDefault().onPayReport(mPayParams, null, true);
                    mSDKCallBack.onPayResult(code);
                    break;
                // Exit: when the YQ_ISGAMEEXIT metadata flag is true, the game decides through
                // onExitResult(true); otherwise the built-in confirm dialog opens. Either way the
                // exit is reported. An exception is logged and not passed on.
                case 34:
                    try {
                        if (HttpUtils.getBooleanFromMateData(SDK.getInstance().getContext(),
                                "YQ_ISGAMEEXIT")) {
                            mSDKCallBack.onExitResult(true);
                        } else {
                            exitGame();
                        }
                        LogReportUtils.getDefault().onExitResult();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("yq", "退出异常");
                    }
                    break;
                // Code 37 also reaches onLogoutResult but, unlike 8, leaves the user fields,
                // preference and floating view untouched.
                case 37:
                    mSDKCallBack.onLogoutResult(code);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onAuthResult(final SDKUser authResult) {
            // On success the game gets the user first, then channels 1-3 query the account-upgrade
            // state. On a failed auth, only an error line is uploaded and the game gets no login
            // callback.
            if (authResult.isSuc()) {
                mSDKCallBack.onLoginResult(authResult);
                if (isOfficeWeb())
                    chackAccountUpgrade();
            } else {
                SystemService.getInstance().upErrorToServerThread(TAG, "onAuthResult(final  UToken authResult) get Token fail !");
            }

        }
    };


    /**
     * Sends the current user's token and id and stores the returned state in
     * BaseInfo.isHaveAccountUpgrade. Errors are ignored, so the previous value stays.
     */
    protected void chackAccountUpgrade() {
        SDKHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("accountUp")
                .addParams("type", "1")
                .addParams("phpsessid", SDK.getInstance().getSDKUser().getToken())
                .addParams("uid", SDK.getInstance().getSDKUser().getUserID() + "")
                .build()
                .execute(new Callback<ChackAccountUpgradeBean>(ChackAccountUpgradeBean.class) {
                    @Override
                    protected void onError(int reqcode, String msg) {
                    }

                    @Override
                    protected void onNext(ChackAccountUpgradeBean result) {
                        BaseInfo.isHaveAccountUpgrade = result.getState();
                    }
                });
    }

    /**
     * Builds AppInfo from manifest metadata and hands it to ControlCenter and YQManage before the
     * values are checked.
     */
    private void setAppInfo(Activity activity) {
        AppInfo appInfo = new AppInfo();
        appInfo.setCtx(activity);
        appInfo.setAppId(HttpUtils.getIntFromMateData(activity, "YQ_GAME_ID") + "");
        appInfo.setAppKey(HttpUtils.getStringFromMateData(activity, "YQ_APP_KEY"));
        // A YQ_CHANNELID read as 0 falls back to "2"; any other value, e.g. 7, is used as "7".
        appInfo.setChannelId((HttpUtils.getIntFromMateData(activity, "YQ_CHANNELID") == 0 ? 2 : HttpUtils.getIntFromMateData(activity, "YQ_CHANNELID")) + "");
        appInfo.setQqAppId(HttpUtils.getStringFromMateData(activity, "YQ_QQAPPID"));
        appInfo.setWxAppId(HttpUtils.getStringFromMateData(activity, "YQ_WXAPPID"));
        ControlCenter.getInstance().inital(appInfo);
        YQManage.getInstance().activateGame(activity);
        int appid = HttpUtils.getIntFromMateData(activity, "YQ_GAME_ID");
        String appkey = HttpUtils.getStringFromMateData(activity, "YQ_APP_KEY");
        // A game id of 0 or an empty key shows a dialog that can't be dismissed. Its only button
        // finishes the activity and ends the process.
        if (appid == 0 || TextUtils.isEmpty(appkey)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("ERROR : 参数不全");
            builder.setMessage("appid : " + appid + "\n" + "appkey : " + appkey);
            builder.setCancelable(false);
            builder.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    activity.finish();
                    System.exit(0);
                }

            });
            builder.show();
        } else {
            Log.i("yq", "appid : " + appid);
        }
    }

    /**
     * Holds the platform flag from the login-type response. It stays "0" until that request
     * succeeds, so until then sdkExit and sdkLogout on channels outside 1-3 take the plugin route.
     */
    private String mLoginPlatformFlag = "0";
    private final String THIRDPLATFORM = "0";
    private final String YQPLATFORM = "1";

    /**
     * Set while an OrderTask is running so that a second sdkPay gets a toast instead of a second
     * order; onPostExecute clears it.
     */
    private boolean isGetOrder = false;
    /**
     * Becomes true after a successful login-type response and is set back to false when a request
     * fails.
     */
    private boolean isGetLoginType = false;
    /**
     * Records a login asked for before the login type was known, so the response handler can run
     * it.
     */
    private boolean isLoginAfter = false;

    /**
     * 获取登录类型
     */
    private void getLoginType(final Activity activity) {
        SDKHttpUtils.getInstance().post()
                .url("https://app.sdk-host.example/sdk/state.php")
                .addDo("login")
                .addParams("json", "1")
                .addParams("platform", BaseInfo.gChannelId)
                .build()
                .execute(new CallBackAdapter<WxPlatform>(WxPlatform.class) {
                    @Override
                    protected void onNext(WxPlatform result) {
                        // Code 1 ("init success") is raised only when the flag is "1" or the
                        // channel is 1-3; other combinations send no init result from here.
                        isGetLoginType = true;
                        mLoginPlatformFlag = result.getPlatform();
                        Log.i("yq", "mLoginPlatformFlag is " + mLoginPlatformFlag);
                        if (mLoginPlatformFlag.equals(YQPLATFORM) || isOfficeWeb()) {
                            SDK.getInstance().onResult(1, "init success");
                            Log.i("yq", "mLoginPlatformFlag is  YQ_PLATFORM");
                        }
                        // isGetLoginType is already true here, so the deferred sdkLogin goes
                        // straight to routing instead of fetching again.
                        if (isLoginAfter) {
                            sdkLogin(activity);
                            isLoginAfter = false;
                        }
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        // isLoginAfter keeps its value, so a queued login still runs after a later
                        // successful fetch, e.g. one started by the next sdkLogin call.
                        isGetLoginType = false;
                        ToastUtils.toastShow(activity, msg);
                    }
                });
    }

    /**
     * 登录
     */
    public void sdkLogin(Activity activity) {
        // Before the type is known, the call only queues itself and fetches; no login screen opens
        // until the response arrives.
        if (!isGetLoginType) {
            isLoginAfter = true;
            getLoginType(activity);
        } else {
            // Drops a call that IsFastClickUtils judges to come within 500 ms of the previous one.
            if (IsFastClickUtils.isFastClick(500)) {
                Log.e("yq", "onclick to fast");
                return;
            }

            // Channels "1" and "3" use the built-in login: type "3" when YQ_ISTENCENT metadata is
            // true, else type "1". If this test fails, the next one reduces to a channel outside
            // 1-3 with a flag other than "1" (e.g. channel "5", flag "0"), which goes to
            // UserPlugin. Channel "2", or channel "5" with flag "1", falls through to qudaoLogin.
            if (!BaseInfo.gChannelId.equals("2") && isOfficeWeb()) {
                Log.i("yq", "is tencent : " + HttpUtils.getBooleanFromMateData(activity, "YQ_ISTENCENT"));
                if (HttpUtils.getBooleanFromMateData(activity, "YQ_ISTENCENT")) {
                    TencentLogin(activity, "3");
                } else {
                    officeWebLogin(activity, "1");
                }

            } else if (!BaseInfo.gChannelId.equals("2") && (isOfficeWeb() || !mLoginPlatformFlag.equals(YQPLATFORM))) {
                UserPlugin.getInstance().login();

            } else {
                qudaoLogin(activity);
            }
        }

    }

    /**
     * 登录
     */
    private void officeWebLogin(Activity activity, String type) {
        LoginControl.getInstance().login(activity, type);
    }

    /**
     * 登录
     */
    private void TencentLogin(Activity activity, String type) {
        LoginControl.getInstance().tencentLogin(activity, type);
    }

    /**
     * 渠道自有登录
     */
    private void qudaoLogin(Activity activity) {
        // The channel id is passed along so LoginControl can pick the channel's own login.
        LoginControl.getInstance().qudao_login(activity, BaseInfo.gChannelId);
    }

    /**
     * 支付
     */
    public void sdkPay(Activity activity, PayParams params) {

        if (IsFastClickUtils.isFastClick(500)) {
            Log.e("yq", "onclick to fast");
            return;
        }
        // Stored before routing so the listener's code-10 report has these params even on channels
        // where no order is fetched.
        mPayParams = params;

        // Channels "1", "2" and "3" open ControlCenter's pay screen directly. Any other channel
        // first fetches an order in the background, with only one fetch at a time.
        if (BaseInfo.gChannelId.equals("2")) {
            ControlCenter.getInstance().pay(activity);

        } else if (BaseInfo.gChannelId.equals("1") || BaseInfo.gChannelId.equals("3")) {
            ControlCenter.getInstance().pay(activity);

        } else {
            if (!isGetOrder) {
                isGetOrder = true;
                new OrderTask(activity).execute(params);
            } else {
                ToastUtils.toastShow(activity, "订单获取中，请勿重复下单");
            }

        }
    }

    /**
     * 获取订单
     */
    public void onGetOrder(final Activity activity, final PayParams params, Order order) {
        // OrderTask calls this only with a non-null order and shows its own failure toast. A null
        // from any other caller is ignored without a message.
        if (order == null) {
            return;
        }
        // Writes the order id and extension into the caller's params object, which doPay then
        // uses.
        params.setOrderID(order.getOrder());
        params.setExtension(order.getExtension());
        // doPay shows a dialog, so it is moved onto the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doPay(activity, params);
            }
        });

    }

    private void doPay(final Activity activity, final PayParams params) {
        LoadingDialog.showDialogForLoading(activity, "下单成功，正在启动支付", false);

        SDKHttpUtils.getInstance()
                .post()
                .url("https://app.sdk-host.example/sdk/state.php")
                .addDo("pay")
                .addParams("json", "1")
                .addParams("uname", SDK.getInstance().getSDKUser().getUsername())
                .addParams("platform", BaseInfo.gChannelId)
                .build()
                .execute(new CallBackAdapter<WxPlatform>(WxPlatform.class) {
                    @Override
                    protected void onNext(WxPlatform result) {
                        Log.i("yq", "result: " + result.getPlatform());

                        // Checked in order: a price over mMaxPrice stops with a toast; channel "2"
                        // uses PayPlugin; channels 1/3 or platform "1" use yqPay; the remaining
                        // case (channel outside 1-3, platform not "1") uses PayPlugin. For
                        // example, channel "5", platform "0" and price 30 lead to PayPlugin.pay.
                        if(params.getPrice() > mMaxPrice){
                            ToastUtils.toastShow(activity, "充值金额过大，请重新选择");
                        }else if (BaseInfo.gChannelId.equals("2")) {
                            PayPlugin.getInstance().pay(params);

                        } else if (isOfficeWeb() || result.getPlatform().equals(YQPLATFORM)) {
                            yqPay(activity, result);

                        } else if (!isOfficeWeb()) {
                            PayPlugin.getInstance().pay(params);

                        }
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        ToastUtils.toastShow(activity, msg);
                    }

                    @Override
                    public void onErrorData(int ret, String msg, String url, String mParameters) {

                    }

                });
    }


    /**
     * Platform "1" opens newPay and anything else opens pay. Coming from doPay, a platform other
     * than "1" reaches here only on channels 1 or 3.
     */
    private void yqPay(Activity activity, WxPlatform result) {
        if (result.getPlatform().equals("1")) {
            ControlCenter.getInstance().newPay(activity);
        } else {
            ControlCenter.getInstance().pay(activity);
        }
    }


    /**
     * 退出游戏
     */
    public void sdkExit(Activity activity) {
        Log.i("yq", "exit");

        // isSupportExit is false on channels 1-3, so this holds for those channels or for any flag
        // other than "0". It then raises code 34, which the listener turns into onExitResult or
        // the confirm dialog. Only a channel outside 1-3 with flag "0", including before the login
        // type arrives, hands exit to UserPlugin.
        if ((isOfficeWeb() && !isSupportExit()) || !mLoginPlatformFlag.equals(THIRDPLATFORM)) {
            Log.i("yq", "onResultExit");
            SDK.getInstance().onResult(34, "exit success");
        } else {
            Log.i("yq", "isSupportExit");
            UserPlugin.getInstance().exit();
        }
    }

    /**
     * 注销
     */
    public void sdkLogout(Activity activity) {
        Log.i("yq", "logout");
        // Same split as sdkExit: channels 1-3 or a flag other than "0" log out through the server
        // request.
        if (isOfficeWeb() || !mLoginPlatformFlag.equals(THIRDPLATFORM)) {
            Log.i("yq", "logout game inner");
            // Without a network no dialog is shown, but the request still runs and its error path
            // calls the cancel method anyway.
            if (CommonFunctionUtils.isNetWorkAvailable(activity))
                LoadingDialog.showDialogForLoading(activity, "正在注销", true);

            SDKHttpUtils.getInstance()
                    .postBASE_URL()
                    .addDo("unlogin")
                    .build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                @Override
                protected void onNext(LoginReturn results) {
                    // Code 8 makes the listener clear the user and notify the game; the user
                    // fields are then cleared once more here.
                    SDK.getInstance().onResult(8, "logout success");
                    setUserInfoNull();
                }

                @Override
                protected void onError(int ret, String msg) {
                    LoadingDialog.cancelDialogForLoading();
                }

            });
        } else {
            UserPlugin.getInstance().logout();
        }
    }

    /**
     * Always false on channels 1-3; elsewhere it asks UserPlugin whether it supports "exit".
     */
    private boolean isSupportExit() {
        return isOfficeWeb() ? false : UserPlugin.getInstance().isSupport("exit");
    }


    /**
     * Clears the existing SDK user in place instead of replacing it, so code holding that same
     * object sees the cleared values. Does nothing when there is no user.
     */
    private void setUserInfoNull() {
        if (SDK.getInstance().getSDKUser() != null) {
            SDK.getInstance().getSDKUser().setExtension("");
            SDK.getInstance().getSDKUser().setSdkUserID("");
            SDK.getInstance().getSDKUser().setSdkUsername("");
            SDK.getInstance().getSDKUser().setSuc(false);
            SDK.getInstance().getSDKUser().setToken("");
            SDK.getInstance().getSDKUser().setUserID(0);
            SDK.getInstance().getSDKUser().setUsername("");
        }
    }

    private void payActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("yq", "requestCode : " + requestCode);
        Log.e("yq", "resultCode : " + resultCode);
        // Acts only while Constants.PAYDIALOGSHOWING is set and on channel "1"; a null intent is
        // only logged.
        if (Constants.PAYDIALOGSHOWING) {
            if (BaseInfo.gChannelId.equals("1")) {

                if (data == null) {
                    Log.i("yq", "data == null");
                    return;
                }

                String message = "";
                // Starts at 10033 and keeps it when no branch matches.
                int state = 10033;
                String respCode = data.getStringExtra("resultCode");
                Log.i("yq", "requestCode : " + requestCode);
                Log.i("yq", "resultCode : " + resultCode);
                Log.i("yq", "respCode : " + respCode);

                // Example: "resultCode" missing and "pay_result" = "SUCCESS" match
                // case-insensitively, giving code 10 and event state 10. An empty value or exactly
                // "NOTPAY" counts as cancel (33). A value such as "PENDING" matches nothing, so no
                // code is raised and the event carries 10033 with an empty message.
                if (TextUtils.isEmpty(respCode)) {
                    respCode = data.getStringExtra("pay_result");
                }

                if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("success")) {
                    message = "支付成功";
                    state = 10;
                    SDK.getInstance().onResult(10, "pay success");
                } else if ((!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("cancel"))
                        || TextUtils.isEmpty(respCode) || respCode.equals("NOTPAY")) {
                    SDK.getInstance().onResult(33, "pay cancel");
                    message = "支付取消";
                    state = 33;
                } else if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("fail")) {
                    SDK.getInstance().onResult(11, "pay fail");
                    message = "支付失败";
                    state = 11;
                }

                // Posted whenever data was present on this path, including the unmatched case.
                EventBus.getDefault().post(new PayResultEvent(state, message));
            }
        }
    }

    /**
     * Channels "1", "2" and "3" are the ones this class checks for here; many branches above test
     * this method.
     */
    public boolean isOfficeWeb() {
        return BaseInfo.gChannelId.equals("1") || BaseInfo.gChannelId.equals("2") || BaseInfo.gChannelId.equals("3");
    }

    /**
     * Fetches the order off the UI thread behind a loading dialog. onPostExecute runs on the UI
     * thread, closes the dialog and resets isGetOrder whatever the outcome.
     */
    class OrderTask extends AsyncTask<PayParams, Void, Order> {
        private Activity activity;
        private PayParams payParams;

        public OrderTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            LoadingDialog.showDialogForLoading(activity, "正在下单，请稍后", false);
        }

        @Override
        protected Order doInBackground(PayParams... args) {
            // Keeps its own params: a refused second sdkPay replaces mPayParams meanwhile.
            payParams = args[0];
            return OrderUtils.getOrder(activity, payParams);
        }

        @Override
        protected void onPostExecute(Order order) {
            LoadingDialog.cancelDialogForLoading();
            isGetOrder = false;
            if (order == null) {
                ToastUtils.toastShow(activity, "下单失败，请重试");
            } else {
                // Puts this order's params back into mPayParams before payment starts, so a later
                // code-10 report uses the params the order was made for.
                mPayParams = payParams;
                onGetOrder(activity, payParams, order);
            }
        }
    }

    /**
     * This class's pay handling runs before SDK receives the same result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        payActivityResult(requestCode, resultCode, data);
        SDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each lifecycle hook forwards to SDK first and, in most hooks, then to the log reporter. The
     * game calls each from the matching Activity callback.
     */
    public void onStart() {
        SDK.getInstance().onStart();
    }

    public void onPause() {
        SDK.getInstance().onPause();
        LogReportUtils.getDefault().onPauseReport();

    }

    public void onResume() {
        SDK.getInstance().onResume();
        LogReportUtils.getDefault().onResumeReport();
    }

    public void onNewIntent(Intent intent) {
        SDK.getInstance().onNewIntent(intent);
        LogReportUtils.getDefault().onNewIntentReport(intent);
    }

    public void onStop() {
        SDK.getInstance().onStop();
        LogReportUtils.getDefault().onStopReport();
    }

    public void onDestroy() {
        SDK.getInstance().onDestroy();
        LogReportUtils.getDefault().onDestroyReport();
    }

    public void onRestart() {
        SDK.getInstance().onRestart();
        LogReportUtils.getDefault().onRestartReport();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        SDK.getInstance().onConfigurationChanged(newConfig);
        // Channels 1-3 also reposition the floating view after a configuration change.
        if(isOfficeWeb())
            FloatViewOntouch.getInstance().floatViewToGo();
        LogReportUtils.getDefault().onConfigurationChangedReport(newConfig);
    }

    public void onSaveInstanceState(Bundle outState) {
        SDK.getInstance().onSaveInstanceState(outState);
        LogReportUtils.getDefault().onSaveInstanceStateReport(outState);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        SDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * Built on SDK's current context and cancelable by the back key. The positive button, labelled
     * cancel, only closes the dialog; the neutral one finishes that activity and ends the process.
     */
    private void exitGame() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SDK.getInstance().getContext());
        builder.setTitle("退出确认");
        builder.setMessage("确认退出游戏？");
        builder.setCancelable(true);
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }

        });
        builder.setNeutralButton("退出", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                SDK.getInstance().getContext().finish();
                System.exit(0);
            }

        });
        builder.show();
    }

    public boolean isNewsResultOn = false;

    public boolean isToLogin = false;

}
