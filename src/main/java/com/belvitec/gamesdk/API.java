/*
 * Acts as the single facade a game calls for SDK setup, login, logout, exit, payment, role-data
 * reporting, screen orientation and user lookups, and forwards nearly every call to the ConnectSDK
 * singleton. The host activity must forward each lifecycle callback through the matching on*
 * method so that ConnectSDK sees it. onPause and onResume also hide and restore the floating view,
 * which is restored only while SDK holds a logged-in user. The user ID and token are read from
 * SDK's current user on each call; no user state is kept here.
 */
package com.belvitec.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.belvitec.gamesdk.base.CommonFunctionUtils;
import com.belvitec.gamesdk.floatView.FloatView;
import com.belvitec.gamesdk.fragmentdialog.ExitDiglogFragment;
import com.belvitec.gamesdk.net.http.SDKHttpUtils;
import com.belvitec.gamesdk.net.status.BaseInfo;
import com.belvitec.gamesdk.statistics.util.ToastUtils;
import com.belvitec.gamesdk.widget.ControlCenter;
import com.belvitec.gather.PayParams;
import com.belvitec.gather.SDK;
import com.belvitec.gather.SDKCallBack;
import com.belvitec.gather.UserExtraData;
import com.belvitec.gather.a.TencentLoginControl;
import com.belvitec.gather.connect.ConnectSDK;
import com.belvitec.gather.plugin.UserPlugin;

public class API {

	private boolean mIsMoreAct = false;
	public static final int SCREEN_ORIENTATION_PORTRAIT = 0;
	public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;
	public static final int SCREEN_ORIENTATION_AUTO = 2;
	private static API mInstance = null;

	/**
	 * Lazily creates the one instance on the first call and returns it afterwards; the private
	 * constructor stops other code from making more.
	 */
	public static API getInstance(){

		if (mInstance == null) {
			mInstance = new API();
		}

		return mInstance;
	}

	private API(){

	}

	/**
	 * SDK 初始化 
	 * @param activity
	 * @param savedInstanceState
	 * @param listener
	 */
	public void initSDK(final Activity activity, final Bundle savedInstanceState, final SDKCallBack listener) {
		// savedInstanceState is not passed on; only the activity and the listener reach
		// ConnectSDK.
		ConnectSDK.getInstance().initSDK(activity,listener);
	}

	/**
	 * 登录（网络可用时）
	 * @param activity
	 */
	public void login(Activity activity){
		// With no network available the call returns silently and never reaches ConnectSDK.
		if(CommonFunctionUtils.isNetWorkAvailable(activity)){
			ConnectSDK.getInstance().sdkLogin(activity);
		}
	}

	/**
	 * 主动触发注销 
	 * @param activity
	 */
	public void logout(Activity activity){
		ConnectSDK.getInstance().sdkLogout(activity);
	}

	/**
	 * 显示退出 
	 * @param activity
	 * @param exitListener
	 */
	public void exit(Activity activity,ExitDiglogFragment.ExitListener exitListener){
		// Shows the confirmation dialog on the activity's fragment manager; unlike exit(Activity),
		// this overload does not call ConnectSDK itself.
		ExitDiglogFragment fragment = new ExitDiglogFragment(exitListener);
		fragment.show(activity.getFragmentManager(),"退出确认");
	}

	/**
	 * 主动触发退出
	 * @param activity
	 */
	public void exit(Activity activity){
		ConnectSDK.getInstance().sdkExit(activity);
	}

	/**
	 * 上报数据 
	 * @param activity
	 * @param extraData
	 */
	public void submitExtendData(Activity activity, UserExtraData extraData) {
		
		// Non-official channels also hand the data to UserPlugin, while the stats post below is
		// sent for every channel.
		if (!ConnectSDK.getInstance().isOfficeWeb()) {
			/**官网渠道用不到该接口**/
			UserPlugin.getInstance().submitExtraData(extraData);
		}
		
		// Only data types 0 through 5 inclusive are posted; for example, type 6 or -1 skips the
		// request and shows an error toast instead.
		if(extraData.getDataType()>=0 && extraData.getDataType()<=5){
			// Builds a form POST with the server and role fields plus the current user's id and
			// name, sending "nologin" for both when no user is logged in; execute takes no
			// callback, so the response is ignored.
			SDKHttpUtils.getInstance().post().
			
			url("http://stats.gamesdk.example/sdk/userinfo.php").
			
			addParams("dataType", extraData.getDataType()+"").
			addParams("serverID", extraData.getServerID()).
			addParams("serverName", extraData.getServerName()).
			addParams("roleID", extraData.getRoleID()).
			addParams("roleName", extraData.getRoleName()).
			addParams("roleLevel", extraData.getRoleLevel()).
			addParams("moneyNum", extraData.getMoneyNum()).
			
			addParams("userid",SDK.getInstance().getSDKUser()==null?"nologin":(SDK.getInstance().getSDKUser().getUserID()+"")).
			addParams("uname",SDK.getInstance().getSDKUser()==null?"nologin":(SDK.getInstance().getSDKUser().getUsername()+""))
			
			.build().execute();
		}else {
			ToastUtils.toastShow(activity,"error datatype:"+extraData.getDataType()+"!上报数据datatype不能大于5也不能小于0");
		}
	}

	/**
	 * 支付 
	 * @param activity
	 * @param infoParams
	 */
	public void pay(Activity activity,PayParams infoParams){

		Log.i("yq","sdk now to do yqpay");
		ConnectSDK.getInstance().sdkPay(activity,infoParams);
	}

	/**
	 * 设置横竖屏 
	 * @param orientation
	 */
	public void setScreenOrientation(int orientation){
		ControlCenter.getInstance().setScreenOrientation(orientation);
	}

	/**
	 *获取UID
	 * @return
	 */
	public String getUid(){
		// Returns an empty string when no user is logged in or the ID reads "0", and otherwise the
		// user ID as a string.
		return SDK.getInstance().getSDKUser() == null || (SDK.getInstance().getSDKUser().getUserID()+"").equals("0")?"":"" + SDK.getInstance().getSDKUser().getUserID() == null?"":""+SDK.getInstance().getSDKUser().getUserID();
	}

	/**
	 * 获取tokenId 
	 * @return
	 */
	public String getTokenId(){
		// Returns an empty string when there is no user or the token is null or empty, and
		// otherwise the token itself.
		return SDK.getInstance().getSDKUser() == null || SDK.getInstance().getSDKUser().getToken() == null ||TextUtils.isEmpty(SDK.getInstance().getSDKUser().getToken())?"":SDK.getInstance().getSDKUser().getToken();
	}

	public void onStart(){
		ConnectSDK.getInstance().onStart();
	}

	/**
	 * 界面切换时隐藏悬浮球
	 */
	public void onPause(){
		// Hides the floating view before the pause is forwarded, so it does not stay over other
		// screens.
		FloatView.getInstance().ondismiss();
		ConnectSDK.getInstance().onPause();
	}

	public void onResume(){

		// The floating view is re-shown only when a user is logged in, so it stays hidden before
		// login.
		if(SDK.getInstance().getSDKUser() != null){
			FloatView.getInstance().resumePop();
		}
		ConnectSDK.getInstance().onResume();
	}

	public void onNewIntent(Intent newIntent){
		ConnectSDK.getInstance().onNewIntent(newIntent);
	}

	public void onStop(){
		ConnectSDK.getInstance().onStop();
	}

	public void onDestroy(){
		ConnectSDK.getInstance().onDestroy();
	}

	public void onRestart(){
		ConnectSDK.getInstance().onRestart();
	}

	/**
	 * @param newConfig
	 */
	public void onConfigurationChanged(Configuration newConfig){
		ConnectSDK.getInstance().onConfigurationChanged(newConfig);
	}

	/**
	 * @param outState
	 */
	public void onSaveInstanceState(Bundle outState){
		ConnectSDK.getInstance().onSaveInstanceState(outState);
	}

	/**
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		//qq 登录回调
		if(!TextUtils.isEmpty(BaseInfo.gQQAppId) && !TextUtils.isEmpty(BaseInfo.gWXAppId)) {
			// onQQActivityResult runs only when both app IDs in BaseInfo are non-empty; ConnectSDK
			// receives every result regardless.
			TencentLoginControl.getInstance().onQQActivityResult(requestCode, resultCode, data);
		}
		ConnectSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 权限申请回调
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	public void onRequestPermissionsResult(int requestCode,	String[] permissions, int[] grantResults){
		ConnectSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}


	public void onWindowFocusChanged (boolean hasFocus){
		ConnectSDK.getInstance().onWindowFocusChanged(hasFocus);
	}

}
