/*
 * Static bridge from game script to the TalkingData game analytics SDK, with each method
 * forwarding to one or more TDGA calls. It keeps two pieces of shared state. The bound activity is
 * used by getDeviceId, onPause and onResume, so bindActivity must run before those. The account
 * created in onAccount is changed later by onSetLevel and onSetAccountName.
 */
package com.garvadex;

import android.util.Log;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class TalkingData{


	private  static AppActivity _gameActivity = null;
	/**
	 * Set only by onAccount; onSetLevel and onSetAccountName dereference it, so calling them
	 * before onAccount throws NullPointerException.
	 */
	private  static TDGAAccount mAccount = null;
	private  static String Tag = "TalkingData";

	public static void bindActivity(AppActivity activity) {
		TalkingData._gameActivity = activity;
	}

	public  static boolean isSupport() {
		return true;   
	}

 
	public  static void onAccount(String accountid, String nickname, int level, String section) {
		 mAccount = TDGAAccount.setAccount(accountid);
		 mAccount.setAccountType(TDGAAccount.AccountType.REGISTERED);
		 mAccount.setAccountName(nickname);
		 mAccount.setLevel(level);
		 mAccount.setGameServer(section);
	}
	
	public  static void onBegin(String mission) {
		TDGAMission.onBegin(mission);
	}

	public  static void onChargeRequest(String orderid, String iapid, int amount, String currencytype, int virtualcurrencyamount) {
		// amount is divided by 100 before it is reported, e.g. 599 becomes 5.99; the payment type
		// is always "allpay".
		TDGAVirtualCurrency.onChargeRequest(orderid,iapid,amount/100.0 ,currencytype,virtualcurrencyamount,"allpay");
	}
	

	public  static void onChargeSuccess(String orderid) {
		TDGAVirtualCurrency.onChargeSuccess(orderid);
	}
	

	public static void onCompleted(String mission) {
		TDGAMission.onCompleted(mission);
	}

	public static void onEvent(String eventId, String json) {
	 	try {
			JSONObject params = new JSONObject(json);
			Map<String, Object> map = new HashMap<>();
			// Each value is read with getString, so numbers and booleans reach the SDK as text,
			// e.g. {"lvl":3} gives "3". Malformed json is logged and no event is sent.
			for (Iterator it = params.keys(); it.hasNext();) {
				String key = (String) it.next();
				map.put(key, params.getString(key));
			}
			TalkingDataGA.onEvent(eventId, map);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Throwable err) {
			err.printStackTrace();
		}
	}

	public static void onFailed(String mission,String cause) {
		TDGAMission.onFailed(mission,cause);
	}


	public static void onPurchase(String item,int itemnumber,int priceinvirtualcurrency) {
		TDGAItem.onPurchase(item,itemnumber,priceinvirtualcurrency);
	}

	public 	 static void onReward(int virtualcurrencyamount,String reason) {
		TDGAVirtualCurrency.onReward(virtualcurrencyamount,reason);
	}
	
	public  static void onSetLevel(int level) {
		mAccount.setLevel(level);
	}


	public static void onUse(String item, int itemnumber) {
		TDGAItem.onUse(item,itemnumber);
	}


	public static String getDeviceId() {
		// Uses the activity stored by bindActivity.
		return TalkingDataGA.getDeviceId(_gameActivity);
	}
	
	public static void onPause() {
		TalkingDataGA.onPause(_gameActivity);
		Log.d(Tag, "onPause");
	}
	
	public static void onResume() {
		TalkingDataGA.onResume(_gameActivity);
		Log.d(Tag, "onResume");
	}
	
	public static void onSetAccountName(String accountName) {
		mAccount.setAccountName(accountName);
	}

}
