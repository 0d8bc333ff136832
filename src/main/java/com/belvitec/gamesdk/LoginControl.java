/*
 * Drives account login for the SDK UI. It either shows a login dialog or, when auto-login is
 * enabled and a saved account and password exist, shows a switch-account loading dialog whose
 * timeout callback logs in with the saved credentials. Every successful path ends in
 * startFloatViewService, which expects BaseInfo.gSessionObj to already hold the server's login
 * result. That method starts the floating view, shows a welcome toast and hands a JSON payload to
 * SDK.onLoginResult. Network logins post the account with a type chosen from the password length,
 * and the single loginDialog field is shared by all three dialog entry points.
 */
package com.belvitec.gamesdk;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belvitec.gamesdk.base.CommonFunctionUtils;
import com.belvitec.gamesdk.deeplink.floatlink.DeeplinkFloat;
import com.belvitec.gamesdk.dialog.LoginDialog;
import com.belvitec.gamesdk.dialog.LoginDialog_qudao;
import com.belvitec.gamesdk.dialog.LoginDialog_tencent;
import com.belvitec.gamesdk.dialog.RegisterQuickDialog;
import com.belvitec.gamesdk.dialog.SwiAccountLoadingDialog;
import com.belvitec.gamesdk.dialog.callback.SwiAccountCallBack;
import com.belvitec.gamesdk.floatView.FloatView;
import com.belvitec.gamesdk.net.http.CallBackAdapter;
import com.belvitec.gamesdk.net.http.SDKHttpUtils;
import com.belvitec.gamesdk.net.model.LoginReturn;
import com.belvitec.gamesdk.net.service.SystemService;
import com.belvitec.gamesdk.net.status.BaseInfo;
import com.belvitec.gamesdk.statistics.util.ToastUtils;
import com.belvitec.gamesdk.statistics.util.Util;
import com.belvitec.gamesdk.utils.LoginInfoUtils;
import com.belvitec.gamesdk.utils.SPUtils;
import com.belvitec.gamesdk.utils.Utils;
import com.belvitec.gamesdk.widget.LoadingDialog;
import com.belvitec.gather.SDK;
import com.belvitec.gather.connect.ConnectSDK;

import org.json.JSONObject;

public class LoginControl {

    private static final String TAG = "LoginControl";
    private static LoginControl mLoginControl = null;
    /**
     * Shared by login, tencentLogin and qudao_login; it is dismissed in startFloatViewService once
     * a login succeeds.
     */
    private DialogFragment loginDialog;
    private static SystemService mSystemService;

    /**
     * These three fields are filled in by startFloatViewService and are used only to build that
     * call's login payload.
     */
    private String mAgentId;
    private String mSiteId;
    private String mDeviceId;

    public static LoginControl getInstance() {
        if (mLoginControl == null) {
            mLoginControl = new LoginControl();
        }
        return mLoginControl;
    }

    private LoginControl() {
        mSystemService = new SystemService();
    }

    /**
     * Finishes a login the server has already accepted, so BaseInfo.gSessionObj must be set before
     * this call. The steps run in a fixed order: clear dialogs, optionally store credentials,
     * start the floating view, show a greeting, then report the result to SDK.
     */
    public void startFloatViewService(Activity activity, String account, String password, boolean isSave, String channelId) {
        mAgentId = CommonFunctionUtils.getAgentId(activity);
        mSiteId = CommonFunctionUtils.getSiteId(activity);
        Log.i("yq", "mAgentId = " + mAgentId);
        Log.i("yq", "mSiteId = " + mSiteId);
        mDeviceId = Util.getDeviceParams(activity);
        // Closes the loading indicator and the login dialog first, so neither stays on screen
        // after login completes.
        LoadingDialog.cancelDialogForLoading();
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
        // Credentials are stored through LoginInfoUtils only when both are non-empty and channelId
        // is "1" or "3"; for any other channel nothing is stored.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            Log.e("yq", "no save ac");
            if (channelId.equals("1")||channelId.equals("3")) {
                LoginInfoUtils.addLoginInfoToSDCard(activity, account, password, isSave);
            }
        }
        FloatView.getInstance().startFloatView(activity);
        // Reuses the loading-dialog layout as a custom toast view pinned to the top of the screen,
        // greeting the entered account name.
        View view = LayoutInflater.from(activity).inflate(Utils.addRInfo("layout", "belvitec_dialog_swiaccountloading"), null);
        TextView belvitec_tv_loading_text = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tv_loading_text"));
        belvitec_tv_loading_text.setText("亲爱的" + account + ",欢迎回来");
        Toast toast = new Toast(activity);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setView(view);
        toast.show();
        // The payload uses the user name and session id from the server result, not the typed
        // account.
        String result = getTanwanLoginParam(BaseInfo.gSessionObj.getUname(), BaseInfo.gSessionObj.getSessionid(), mDeviceId
                , mAgentId,mSiteId);
        SDK.getInstance().onLoginResult(result, channelId);
    }

    /**
     * Builds a flat JSON object with a fixed platflag of "1". Any exception is only printed, so
     * the partly filled object is still returned as a string.
     */
    private String getTanwanLoginParam(String userName, String sessionId, String deviceId,String agentId,String siteId) {

        JSONObject ext = new JSONObject();
        try {
            ext.put("openid", userName);
            ext.put("sessionid", sessionId);
            ext.put("imei", deviceId);
            ext.put("agent_id", agentId);
            ext.put("site_id", siteId);
            ext.put("platflag", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ext.toString();
    }

    /**
     * Posts the credentials to the login endpoint and always stores a successful result in
     * BaseInfo.gSessionObj. The dialogs and startFloatViewService run only when isInput is true,
     * and they use BaseInfo.gContext cast to Activity rather than the context passed in.
     */
    public void startAutoLogin(final Context context, final String account, final String password, final boolean isInput, final String channelId) {
        try {
            int type = 0;
            // For example, a 32-character password is sent with type "2", while "abc123" is sent
            // with type "1". A null password throws here and is only printed by the catch below.
            if (password.length() == 32) {
                type = 2;
            } else {
                type = 1;
            }
            SDKHttpUtils.getInstance().postBASE_URL().addDo("login").addParams("uname", account).addParams("pwd", password).addParams("type", "" + type).build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                @Override
                protected void onNext(LoginReturn results) {
                    BaseInfo.gSessionObj = results;
                    if (isInput) {
                        // The quick-register dialog is shown for every channel except "2".
                        if (!BaseInfo.gChannelId.equals("2")) {
                            RegisterQuickDialog.startDialog((Activity) BaseInfo.gContext, account, password);
                        }
                        // The "savepsd" preference is read with a default of true, so credentials
                        // count as saved until the user turns that off.
                        startFloatViewService((Activity) BaseInfo.gContext, account, password, (Boolean) SPUtils.get(BaseInfo.gContext, "savepsd", true), channelId);
                    }
                }

                @Override
                protected void onError(int ret, String msg) {
                    // On failure the loading indicator is closed and the server's message is
                    // shown; there is no retry.
                    LoadingDialog.cancelDialogForLoading();
                    ToastUtils.toastShow(BaseInfo.gContext, msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void login(final Activity activity, final String channelId) {
        FloatView.getInstance().onDestroyFloatView();
        DeeplinkFloat.getInstance().hideLinkFloat();
        // Auto-login needs the flag set, a non-empty saved account and password, and
        // LoginInfoUtils confirming the account is on the SD card; tencentLogin and qudao_login
        // skip that last check.
        if ((Boolean) SPUtils.get(activity, "isautologin", false) && !TextUtils.isEmpty(Utils.getStringKeyForValue(activity, "belvitec_account")) && !TextUtils.isEmpty(Utils.getStringKeyForValue(activity, "belvitec_password")) && LoginInfoUtils.isHaveAccountFormSDCard(Utils.getStringKeyForValue(activity, "belvitec_account"))) {
            initAutoLogin(activity, channelId);
            return;
        } else {
            FragmentManager manager = activity.getFragmentManager();
            if (loginDialog == null) {
                loginDialog = new LoginDialog();
            }
            // A dialog that is not yet attached is added under the tag "logindialog"; otherwise it
            // is shown again. commitAllowingStateLoss lets the transaction run even after the
            // activity has saved its state.
            if (!loginDialog.isAdded() && !loginDialog.isVisible() && !loginDialog.isRemoving()) {
                manager.beginTransaction().add(loginDialog, "logindialog").commitAllowingStateLoss();
            } else {
                manager.beginTransaction().show(loginDialog).commitAllowingStateLoss();
            }
        }
    }

    public void tencentLogin(final Activity activity, final String channelId) {
        FloatView.getInstance().onDestroyFloatView();
        DeeplinkFloat.getInstance().hideLinkFloat();
        if ((Boolean) SPUtils.get(activity, "isautologin", false) && !TextUtils.isEmpty(Utils.getStringKeyForValue(activity, "belvitec_account")) && !TextUtils.isEmpty(Utils.getStringKeyForValue(activity, "belvitec_password"))) {
            initAutoLogin(activity, channelId);
            return;
        } else {
            FragmentManager manager = activity.getFragmentManager();
            if (loginDialog == null) {
                loginDialog = new LoginDialog_tencent();
            }
            if (!loginDialog.isAdded() && !loginDialog.isVisible() && !loginDialog.isRemoving()) {
                manager.beginTransaction().add(loginDialog, "logindialog").commitAllowingStateLoss();
            } else {
                manager.beginTransaction().show(loginDialog).commitAllowingStateLoss();
            }
        }
    }

    public void qudao_login(final Activity activity, final String channelId) {
        FloatView.getInstance().onDestroyFloatView();
        DeeplinkFloat.getInstance().hideLinkFloat();
        if ((Boolean) SPUtils.get(activity, "isautologin", false) && !TextUtils.isEmpty(Utils.getStringKeyForValue(activity, "belvitec_account")) && !TextUtils.isEmpty(Utils.getStringKeyForValue(activity, "belvitec_password"))) {
            initAutoLogin(activity, channelId);
            return;
        } else {
            FragmentManager manager = activity.getFragmentManager();
            // Unlike the other two entry points, this one replaces the shared dialog unless it is
            // already a LoginDialog_qudao.
            if (!(loginDialog instanceof LoginDialog_qudao)) {
                loginDialog = new LoginDialog_qudao();
            }
            if (!loginDialog.isAdded() && !loginDialog.isVisible() && !loginDialog.isRemoving()) {
                manager.beginTransaction().add(loginDialog, "logindialog").commitAllowingStateLoss();
            } else {
                manager.beginTransaction().show(loginDialog).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Shows a loading dialog named after the saved account. Its callbacks then decide the outcome:
     * timeOutLogin logs in with the saved credentials, and swiAccount drops back to a login
     * dialog.
     */
    private void initAutoLogin(final Activity activity, final String channelId) {
        SwiAccountLoadingDialog swiAccountLoadingDialog = new SwiAccountLoadingDialog();
        swiAccountLoadingDialog.setSwiAccountCallBack(new SwiAccountCallBack() {
            @Override
            public void timeOutLogin() {
                // The saved credentials are read again when the callback fires, so the values used
                // are those stored at that moment.
                final String uname = Utils.getStringKeyForValue(activity, "belvitec_account");
                final String psd = Utils.getStringKeyForValue(activity, "belvitec_password");
                int type = 0;
                if (psd.length() == 32) {
                    type = 2;
                } else {
                    type = 1;
                }
                SDKHttpUtils.getInstance().postBASE_URL().addDo("login").addParams("uname", uname).addParams("pwd", psd).addParams("type", "" + type).build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onNext(LoginReturn results) {
                        BaseInfo.gSessionObj = results;
                        // isSave is always true on this path, so for channels "1" and "3" the
                        // credentials are written again.
                        LoginControl.getInstance().startFloatViewService(activity, uname, psd, true, channelId);
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        LoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(activity, msg);
                    }
                });
            }

            @Override
            public void swiAccount() {
                FloatView.getInstance().onDestroyFloatView();
                // Channel "2" always goes to qudao_login; other channels use login when
                // isOfficeWeb is true, and qudao_login otherwise.
                if (!BaseInfo.gChannelId.equals("2")) {
                    if (ConnectSDK.getInstance().isOfficeWeb()) {
                        login(activity, channelId);
                    } else {
                        qudao_login(activity, channelId);
                    }
                } else {
                    qudao_login(activity, channelId);
                }
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("name", Utils.getStringKeyForValue(activity, "belvitec_account"));
        swiAccountLoadingDialog.setArguments(bundle);
        FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
        // The fragment is tagged with the activity's simple class name, not with "logindialog".
        ft.add(swiAccountLoadingDialog, activity.getClass().getSimpleName());
        ft.commitAllowingStateLoss();
    }
}
