/*
 * Connects the Cocos2d-x Lua game to the QuickSDK channel SDK through static methods. onCreate
 * must run first: it stores the activity in appActivity, registers every result notifier, and then
 * initialises the SDK. Later calls for lifecycle, login, payment and role reporting reuse that
 * stored activity. SDK results return to Lua as named events through ReflectionHelper.callLua.
 * Payment and role data arrive from Lua as JSON strings and are copied field by field into SDK
 * entity objects.
 */
package com.garvadex.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.garvadex.ReflectionHelper;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkHelper {

	static public boolean IsInitSuccess = false;
	static public boolean IsInitComplete = false;
	/**
	 * ProductCode and ProductKey are passed to Sdk.init in onCreate. ProductKey is also appended
	 * to the channel tag sent with sdk_login_ok; for example, channel type 5 with key "abc" gives
	 * "5-abc".
	 */
	static public String ProductCode = "YOUR_PRODUCT_CODE";
	static public String ProductKey = "YOUR_PRODUCT_KEY";
	static public int InitLuaFunc = 0;
	/**
	 * Stays null until onCreate assigns it, so every method that passes appActivity to the SDK has
	 * to run after onCreate.
	 */
	static public AppActivity appActivity = null;

	
	/**
	 * Uses the stored appActivity, while the callFunctionWithParams variants below cast the
	 * current Cocos2dxActivity context to Activity instead.
	 */
	static public String callFunction(int funcId) {
		
		return Extend.getInstance().callFunction(appActivity, funcId);
	}
	
	static public void callFunctionWithParams(int funcId) {
		Extend.getInstance().callFunctionWithParams((Activity) Cocos2dxActivity.getContext(), funcId);
	}
	
	/**
	 * The numbered variants differ only in how many extra objects they forward along with funcId.
	 */
	static public void callFunctionWithParams1(int funcId, Object request) {
		Extend.getInstance().callFunctionWithParams((Activity) Cocos2dxActivity.getContext(), funcId, request);
	}
	
	static public void callFunctionWithParams2(int funcId, Object request, Object response) {
		Extend.getInstance().callFunctionWithParams((Activity) Cocos2dxActivity.getContext(), funcId, request, response);
	}
	
	static public void callFunctionWithParams3(int funcId, Object request, Object response, Object response2) {
		Extend.getInstance().callFunctionWithParams((Activity) Cocos2dxActivity.getContext(), funcId, request, response, response2);
	}
	
	static public void callFunctionWithParams4(int funcId, Object request, Object response, Object response2, Object response3) {
		Extend.getInstance().callFunctionWithParams((Activity) Cocos2dxActivity.getContext(), funcId, request, response, response2, response3);
	}

	/**
	 * Forwards the plugin type, action and three string parameters unchanged.
	 */
	static public void callPlugin(int pluginType, String action, String param1, String param2, String param3) {
		Extend.getInstance().callPlugin((Activity) Cocos2dxActivity.getContext(), pluginType, action, param1, param2, param3);
	}

	static public void exit() {
		// When the channel supplies its own exit dialog, exiting is delegated to the SDK and the
		// outcome arrives in the ExitNotifier set in onCreate. Otherwise a local confirmation
		// dialog is shown, and its negative button only dismisses it.
		if (QuickSDK.getInstance().isShowExitDialog()) {
			Sdk.getInstance().exit(appActivity);
		} else {
			new AlertDialog.Builder((Activity) Cocos2dxActivity.getContext())
					.setTitle("退出")
					.setMessage("确定退出吗？")
					.setPositiveButton("退出",
							new DialogInterface.OnClickListener() { // 确定按钮的响应事件
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Ends the process immediately, without notifying Lua or
									// calling Sdk.onDestroy.
									System.exit(0);
								}
							})
					.setNegativeButton("再玩会", null).show();
		}
	}

	static public int getChannelType() {
		return Extend.getInstance().getChannelType();
	}

	static public String getExtrasConfig(String param) {
		return Extend.getInstance().getExtrasConfig(param);
	}

	static public boolean isFunctionSupported(int funcId) {
		return Extend.getInstance().isFunctionSupported(funcId);
	}

	static public void login() {
		User.getInstance().login(appActivity);
	}

	static public void logout() {
		User.getInstance().logout(appActivity);
	}

	
	/**
	 * Forwards activity results to the SDK together with the stored activity.
	 */
	static public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Sdk.getInstance().onActivityResult(appActivity, requestCode, resultCode, data);
	}
	

	public static void onCreate(AppActivity mainActivity, Bundle savedInstanceState) {

		appActivity = mainActivity;

		// Every notifier is registered before Sdk.init at the end of this method, so results
		// produced during initialisation already have a listener.
		QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
			@Override
			public void onSuccess() {
			}
			@Override
			public void onFailed(String code, String msg) {
				// new Handler() binds to the calling thread's looper. The toast appears after 300
				// ms, and Lua is told to exit after 5000 ms, which leaves the message visible
				// first.
				Handler h = new Handler();
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(Cocos2dxActivity.getContext(),
								"抱歉,初始化失败啦！", Toast.LENGTH_LONG).show();
					}
				}, 300);

				h = new Handler();
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						ReflectionHelper.callLua("sdk_self_exit");
					}
				}, 5000);
			}
		});

		QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {

			@Override
			public void onSuccess(UserInfo userInfo) {

				// A null userInfo produces no Lua call, so Lua sees neither success nor failure.
				if (userInfo != null) {

					// Lua receives the UID, the token, the channel tag "type-ProductKey" and the
					// user name, in that order.
					ReflectionHelper
							.callLua("sdk_login_ok", 
									userInfo.getUID(),
									userInfo.getToken(),
									""+Extend.getInstance().getChannelType()+"-"+ProductKey,
									userInfo.getUserName());
				}
			}

			@Override
			public void onFailed(String code, String msg) {

				// Failure and cancel both send sdk_login_cancel, so Lua cannot tell them apart,
				// and the code and message are dropped.
				ReflectionHelper.callLua("sdk_login_cancel");
			}

			@Override
			public void onCancel() {

				ReflectionHelper.callLua("sdk_login_cancel");
			}
		});

		QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {

			@Override
			public void onSuccess() {

				ReflectionHelper.callLua("sdk_logout");
			}

			@Override
			public void onFailed(String code, String msg) {
				Toast.makeText(Cocos2dxActivity.getContext(), "注销失败!",
						Toast.LENGTH_LONG).show();
			}
		});

		// A successful account switch raises the same sdk_login_ok event with the same arguments
		// as a login. A failed or cancelled switch does nothing.
		QuickSDK.getInstance().setSwitchAccountNotifier(
				new SwitchAccountNotifier() {

					@Override
					public void onSuccess(UserInfo userInfo) {

						if (userInfo != null) {
							ReflectionHelper
									.callLua("sdk_login_ok", 
											userInfo.getUID(),
											userInfo.getToken(),
											""+Extend.getInstance().getChannelType()+"-"+ProductKey,
											userInfo.getUserName());
						}
					}

					@Override
					public void onFailed(String code, String msg) {

					}

					@Override
					public void onCancel() {

					}
				});

		QuickSDK.getInstance().setPayNotifier(new PayNotifier() {

			@Override
			public void onSuccess(String sdkOrderID, String cpOrderID,
					String extrasParams) {
				// Success passes all three order strings to Lua.
				ReflectionHelper.callLua("sdk_pay_ok", sdkOrderID, cpOrderID, extrasParams);
			}

			@Override
			public void onFailed(String sdkOrderID, String cpOrderID,
					String extrasParams) {

				// Failure passes only the SDK order id.
				ReflectionHelper.callLua("sdk_pay_failed", sdkOrderID);
			}

			@Override
			public void onCancel(String cpOrderID) {

				// Cancel passes only the game's own order id.
				ReflectionHelper.callLua("sdk_pay_cancel", cpOrderID);

			}
		});

		QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {

			// A successful exit also raises sdk_self_exit, the event the init-failure path sends,
			// so Lua handles both through one exit handler. An exit failure is ignored.
			@Override
			public void onSuccess() {
				// 当渠道没有退出接口时需要
				ReflectionHelper.callLua("sdk_self_exit");
			}

			@Override
			public void onFailed(String code, String msg) {

			}
		});

		// init must come before onCreate, and both use the activity stored at the top of this
		// method.
		Sdk.getInstance().init(appActivity, ProductCode, ProductKey);
		// 在 Activity 生命周期方法中标记 SDK onCreate
		Sdk.getInstance().onCreate(appActivity);
	}

	/**
	 * These lifecycle forwarders pass the stored activity to the matching SDK callback, except
	 * onNewIntent, which passes only the intent.
	 */
	public static void onDestroy() {
		Sdk.getInstance().onDestroy(appActivity);
	}

	public static void onNewIntent(Intent intent) {
		Sdk.getInstance().onNewIntent(intent);
	}

	public static void onPause() {
		Sdk.getInstance().onPause(appActivity);
	}

	public static void onRestart() {
		Sdk.getInstance().onRestart(appActivity);
	}

	public static void onResume() {
		Sdk.getInstance().onResume(appActivity);
	}

	public static void onStart() {
		Sdk.getInstance().onStart(appActivity);
	}

	public static void onStop() {
		Sdk.getInstance().onStop(appActivity);
	}

	/**
	 * Every key read below is required. A missing key or a wrong type makes the getter throw
	 * JSONException, which is only printed, so no payment starts and Lua receives no pay event.
	 */
	static public void pay(String param) {

		try {

			JSONObject jsonObject = new JSONObject(param);

			// Only a subset of the role fields is filled here; setGameRoleInfo reads more keys
			// from the same kind of JSON.
			GameRoleInfo gameRoleInfo = new GameRoleInfo();
			// 区服信息
			gameRoleInfo.setServerID(jsonObject.getString("serverIDStr"));
			gameRoleInfo.setServerName(jsonObject.getString("serverName"));
			// 角色信息
			gameRoleInfo.setGameRoleName(jsonObject.getString("gameRoleName"));
			gameRoleInfo.setGameRoleID(jsonObject.getString("gameRoleID"));
			gameRoleInfo.setGameUserLevel(jsonObject
					.getString("gameRoleLevelStr"));
			gameRoleInfo.setVipLevel(jsonObject.getString("vipLevelStr"));

			gameRoleInfo
					.setGameBalance(jsonObject.getString("gameRoleBalanceStr"));
			gameRoleInfo.setPartyName(jsonObject.getString("partyName"));

			// 订单信息
			OrderInfo orderInfo = new OrderInfo();
			orderInfo.setCpOrderID(jsonObject.getString("cpOrderID"));
			orderInfo.setGoodsName(jsonObject.getString("goodsName"));
			// count is read as an int and amount as a double, unlike the string fields around
			// them.
			orderInfo.setCount(jsonObject.getInt("count"));
			orderInfo.setAmount(jsonObject.getDouble("amount"));
			orderInfo.setGoodsID(jsonObject.getString("goodsIDStr"));
			// The "Ext" value is passed to the SDK as the order's extrasParams.
			orderInfo.setExtrasParams(jsonObject.getString("Ext"));

			Payment.getInstance().pay(appActivity, orderInfo, gameRoleInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the same role keys as pay, plus creation time, party, gender, power, profession and
	 * friend-list keys. Any missing key aborts the whole report in the same way as in pay.
	 */
	static public void setGameRoleInfo(String param, boolean isLoginNode) {

		try {

			JSONObject jsonObject = new JSONObject(param);

			GameRoleInfo gameRoleInfo = new GameRoleInfo();
			// 区服信息
			gameRoleInfo.setServerID(jsonObject.getString("serverIDStr"));
			gameRoleInfo.setServerName(jsonObject.getString("serverName"));
			// 角色信息
			gameRoleInfo.setGameRoleName(jsonObject.getString("gameRoleName"));
			gameRoleInfo.setGameRoleID(jsonObject.getString("gameRoleID"));
			gameRoleInfo
					.setGameBalance(jsonObject.getString("gameRoleBalanceStr"));
			gameRoleInfo.setVipLevel(jsonObject.getString("vipLevelStr"));
			gameRoleInfo.setGameUserLevel(jsonObject
					.getString("gameRoleLevelStr"));
			gameRoleInfo.setPartyName(jsonObject.getString("partyName"));
			gameRoleInfo.setRoleCreateTime(jsonObject
					.getString("roleCreateTimeStr"));

			gameRoleInfo.setPartyId(jsonObject.getString("partyId"));
			gameRoleInfo.setGameRoleGender(jsonObject.getString("gameRoleGender"));
			gameRoleInfo.setGameRolePower(jsonObject
					.getString("gameRolePowerStr"));
			gameRoleInfo.setPartyRoleId(jsonObject.getString("partyRoleId"));
			gameRoleInfo.setPartyRoleName(jsonObject
					.getString("partyRoleName"));
			gameRoleInfo
					.setProfessionId(jsonObject.getString("professionId"));
			gameRoleInfo.setProfession(jsonObject.getString("profession"));
			gameRoleInfo.setFriendlist(jsonObject.getString("friendlist"));

			// isLoginNode is forwarded unchanged to the SDK.
			User.getInstance().setGameRoleInfo(appActivity, gameRoleInfo,
					isLoginNode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Forwards the node name and its data string, together with the stored activity.
	 */
	public static void uploadNode(String node, String data)
	{
		Extend.getInstance().uploadNode(appActivity, node, data);
	}

}
