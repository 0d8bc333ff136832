/*
 * Shared front end of the SDK. inital copies app configuration into static BaseInfo fields, and
 * setScreenOrientation maps the game's orientation choice to platform constants. Login state and
 * tokens come from the gather SDK's user, pay and newPay show the payment dialogs, and login
 * requests are forwarded to LoginControl. A deeplink with os=1 and type=1 makes popupHandler show
 * a floating view after one second and remove it after showDeeplinkFloatTime. inital must run
 * before the handler fires, because the handler casts BaseInfo.gContext to an Activity.
 */
package com.belvitec.gamesdk.widget;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.belvitec.gamesdk.API;
import com.belvitec.gamesdk.LoginControl;
import com.belvitec.gamesdk.base.AppInfo;
import com.belvitec.gamesdk.deeplink.floatlink.DeeplinkFloat;
import com.belvitec.gamesdk.dialog.BaseDialogFragment;
import com.belvitec.gamesdk.dialog.PayDialog;
import com.belvitec.gamesdk.dialog.PayNewDialog;
import com.belvitec.gamesdk.net.status.BaseInfo;
import com.belvitec.gather.SDK;

public class ControlCenter {

	private static final String TAG = "ControlCenter";
	private BaseDialogFragment payDialog;

	private static ControlCenter instance;
	private Activity mActivity;

	private boolean isContinue = true;

	/**
	 * 1800000 ms is 30 minutes, the delay before the deeplink float is destroyed.
	 */
	private int showDeeplinkFloatTime = 1800000;

	public boolean isContinue() {
		return isContinue;
	}

	public void setContinue(boolean aContinue) {
		isContinue = aContinue;
	}
	public static ControlCenter getInstance(){
		if (instance == null) {
			instance = new ControlCenter();
		}
		return instance;
	}

	public boolean isLogin(Context context){
		// No SDK user yet, or the id 0 that logout leaves, counts as logged out.
		String uid = SDK.getInstance().getSDKUser() == null ? "" : SDK.getInstance().getSDKUser().getUserID() + "";
		return !TextUtils.isEmpty(uid) && !uid.equals("0");
	}
	public void pay(Activity activity){
		FragmentManager fm = activity.getFragmentManager();
		// Both pay methods share one field, so calling the other method replaces it with a new
		// dialog of the other type.
		if (!(payDialog instanceof PayDialog)) {
			payDialog = new PayDialog();
		}
		// A dialog that is not attached is added under the tag "logindialog", and one already
		// added is only shown again; commitAllowingStateLoss lets this run even after the activity
		// saved its state.
		if (!payDialog.isAdded() && !payDialog.isVisible() && !payDialog.isRemoving()) {
			fm.beginTransaction().add(payDialog, "logindialog").commitAllowingStateLoss();
		} else {
			fm.beginTransaction().show(payDialog).commitAllowingStateLoss();
		}
	}
	public void newPay(Activity activity){
		FragmentManager fm = activity.getFragmentManager();
		if (!(payDialog instanceof PayNewDialog)) {
			payDialog = new PayNewDialog();
		}
		if (!payDialog.isAdded() && !payDialog.isVisible() && !payDialog.isRemoving()) {
			fm.beginTransaction().add(payDialog, "logindialog").commitAllowingStateLoss();
		} else {
			fm.beginTransaction().show(payDialog).commitAllowingStateLoss();
		}
	}

	public void inital(AppInfo appInfo) {
		BaseInfo.gAppId = appInfo.getAppId();
		BaseInfo.gAppKey = appInfo.getAppKey();
		BaseInfo.gContext = appInfo.getCtx();
		BaseInfo.gWXAppId = appInfo.getWxAppId();
		BaseInfo.gQQAppId = appInfo.getQqAppId();
		BaseInfo.gChannelId = appInfo.getChannelId();
		// Clears any earlier session object on each init.
		BaseInfo.gSessionObj = null;
	}

	/**
	 * 游戏屏幕显示旋转方向
	 */
	public void setScreenOrientation(int screenOrientation) {
		int realOrientation;
		// Example: API.SCREEN_ORIENTATION_LANDSCAPE becomes sensor landscape, which allows either
		// landscape side; unknown values fall back to full sensor rotation, the same as AUTO.
		switch (screenOrientation) {
		case API.SCREEN_ORIENTATION_PORTRAIT:
			realOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
			break;
		case API.SCREEN_ORIENTATION_LANDSCAPE:
			realOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
			break;
		case API.SCREEN_ORIENTATION_AUTO:
			realOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
			break;
		default:
			realOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
			break;
		}

		// Only stored here; it takes effect where other code reads BaseInfo.screenOrientation.
		BaseInfo.screenOrientation = realOrientation;
	}

	public void autoLogin(Context ctx, String userName, String userNumber, boolean fastLogin, String sessionId) {
		LoginControl.getInstance().startAutoLogin(ctx, userName, userNumber, fastLogin, sessionId);
	}

	public String getSessionId(Context context) {
		// A token is returned only when isLogin passes, so a user id of 0 yields null.
		return isLogin(context) && SDK.getInstance().getSDKUser() != null ? SDK.getInstance().getSDKUser().getToken() : null;
	}

	public String getUserID() {
		// The null check is on the SDK user, but the uid is read from BaseInfo.gSessionObj.
		return SDK.getInstance().getSDKUser() != null ? BaseInfo.gSessionObj.getUid() + "" : null;
	}

	public String getVersion() {
		return "1.1.3";
	}

	public void registerSuccess(Context aContext, String hostUserName, String hostUserPwd, boolean isAuto, String aRegisterResult) {
		// Registration ends with an auto-login using the new credentials, and the register result
		// is passed as the session id.
		autoLogin(aContext, hostUserName, hostUserPwd, isAuto, aRegisterResult);
	}
	/**
	 * 处理 deeplink
	 */
	public void setDeeplink(Intent intent) {
		Uri uri = intent.getData();
		if (uri != null) {
			String host = uri.getHost();
			Log.i("Deeplink", uri.toString() + ":" + host);
			try {
				// A missing or non-numeric os or type makes Integer.valueOf throw, and the
				// deeplink is then only logged.
				int os = Integer.valueOf(uri.getQueryParameter("os"));
				int type = Integer.valueOf(uri.getQueryParameter("type"));
				Log.i("Deeplink", "dispatchUribuffer:"+os+"type:"+type);
				if (os ==1&&type==1){
					// Message 0 creates the float and message 1 destroys it; each matching
					// deeplink schedules another pair.
					popupHandler.sendEmptyMessageDelayed(0, 1000);
					popupHandler.sendEmptyMessageDelayed(1, showDeeplinkFloatTime);
				}
			} catch (Exception e) {
				Log.e(TAG, "Uri Parse Error");
			}
		}
	}

	private Handler popupHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// Works only when inital stored an Activity as the context.
				DeeplinkFloat.getInstance().createFloat((Activity) BaseInfo.gContext);
			}else if (msg.what == 1) {
				DeeplinkFloat.getInstance().destroyLinkFloat();
			}
		}
	};

}
