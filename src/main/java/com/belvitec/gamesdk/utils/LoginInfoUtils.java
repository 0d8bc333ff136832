/*
 * Keeps a list of remembered accounts in yq/logininfo/logininfo.ini under the app's files
 * directory. Alongside it, SharedPreferences hold the last account, password and save choice. The
 * file holds a JSON array of single-key objects mapping account to password, e.g.
 * [{"alice":"pw"},{"bob":""}]. Writers read the whole file, change the list and rewrite it, always
 * appending the newest account last, which getLastLoginInfo relies on. Only the name and password
 * reach the file, so LoginInfo.S is not restored on reading.
 */
package com.belvitec.gamesdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.belvitec.gamesdk.net.model.LoginInfo;
import com.belvitec.gamesdk.net.status.BaseInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录信息操作类
 * 
 * 
 */

public class LoginInfoUtils {
	
	/**
	 * Built when the class loads, so BaseInfo.gContext must be set before this class is first
	 * used.
	 */
	private static File mDirFile = new File(BaseInfo.gContext.getFilesDir(), "yq/logininfo");
	private static File mInfoFile = new File(mDirFile, "logininfo.ini");

	/**
	 * 从应用私有目录获取登录信息
	 * @return
	 */
	public static List<LoginInfo> getLoginInfoFormSDCard() {
		String str = "";
		if (!mDirFile.exists()) {
			mDirFile.mkdirs();
		}
		try {
			BufferedReader br = new BufferedReader(new FileReader(mInfoFile));
			String readline = "";
			StringBuffer sb = new StringBuffer();
			while ((readline = br.readLine()) != null) {
			sb.append(readline);
			}
			str = sb.toString();
			br.close();
		} catch (Exception e) {
			Log.e("yq", e.getMessage().toString());
			Log.e("yq", mInfoFile+ " is not exists getLoginInfoFormSDCard()");
		}
		if (!TextUtils.isEmpty(str)) {
			return getLoginInfo(str);
		} else {
			return new ArrayList<LoginInfo>();
		}
	}
	
	/**
	 * 保存登录信息至应用私有目录
	 * @param context
	 * @param account
	 * @param password
	 * @param isSave
	 */
	public static void addLoginInfoToSDCard(Context context, String account, String password, boolean isSave) {
		// Nothing is written when the account, password and save choice all match the stored
		// preferences. account and password must be non-null for these equals calls.
		if (!account.equals(Utils.getStringKeyForValue(context, Constants.belvitec_ACCOUNT))
			|| !password.equals(Utils.getStringKeyForValue(context, Constants.belvitec_PASSWORD))
			|| isSave != Utils.getStringKeyForBoolValue(context, Constants.belvitec_ISSAVE).booleanValue()) {
			Utils.setSharePreferences(context, Constants.belvitec_ACCOUNT, account);
			Utils.setSharePreferences(context, Constants.belvitec_PASSWORD, password);
			Utils.setSharePreferences(context, Constants.belvitec_ISSAVE, isSave);

			// A missing or unreadable file gives "", which getLoginInfo turns into an empty list
			// through its caught JSONException.
			String listStr = getStrFormSDCard();
			List<LoginInfo> firstInfoList;
			if (listStr != null) {
				firstInfoList = getLoginInfo(listStr);
			}else {
				firstInfoList = new ArrayList<LoginInfo>();
			}
			List<LoginInfo> newInfoList = new ArrayList<LoginInfo>();
			LoginInfo info = new LoginInfo();
			info.setU(account);
			info.setS(isSave);
			// Without saving, the entry keeps the account but stores an empty password.
			if (isSave) {
				info.setP(password);
			} else {
				info.setP("");
			}
			newInfoList.add(info);
			// Existing entries for this account are taken out so the new entry, appended after
			// them, becomes the last element.
			for (int i=0; i<firstInfoList.size(); i++) {
				if (firstInfoList.get(i).getU().equals(account)) {
					firstInfoList.remove(i);
				}
			}
			firstInfoList.addAll(newInfoList);
			String jsonStr = listToJSon(firstInfoList);
			addStrToSDCard(jsonStr);
		}
	}
	
	/**
	 * 从应用私有目录删除对应帐号的登录信息
	 * @param account
	 */
	public static void delAccountFormSDCard(String account) {
		Log.i("yq", "account : "+account);
		List<LoginInfo> infoList = new ArrayList<LoginInfo>();
		String listStr = getStrFormSDCard();
		if (!TextUtils.isEmpty(listStr)) {
			infoList = getLoginInfo(listStr);
			for (int i=0; i<infoList.size(); i++) {
				if (infoList.get(i).getU().equals(account)) {
					Log.i("yq", "for account : "+account);
					// Blanks the account and password preferences when this account is the one
					// saved last.
					deleLastAccount(account);
					infoList.remove(i);
					break;
				}
			}
		}
		String jsonStr = listToJSon(infoList);
		addStrToSDCard(jsonStr);
		
	}
	
	/**
	 * 判断帐号在应用私有目录文件中是否存在
	 * @param account
	 * @return
	 */
	public static boolean isHaveAccountFormSDCard(String account) {
		Log.i("yq", "account : "+account);
		boolean isHaving = false;
		String listStr = getStrFormSDCard();
		if (!TextUtils.isEmpty(listStr)) {
			List<LoginInfo> infoList = getLoginInfo(listStr);
			for (int i=0; i<infoList.size(); i++) {
				if (infoList.get(i).getU().equals(account)) {
					Log.i("yq", "for account : "+account);
					isHaving = true;
					break;
				}
			}
		}
		return isHaving;
	}
	
	/**
	 * 重置删除帐号后的最后一次存储的登录帐号信息
	 * @param account
	 */
	private static void deleLastAccount(String account) {
		if (account.equals(Utils.getStringKeyForValue(BaseInfo.gContext, Constants.belvitec_ACCOUNT))) {
			Log.i("yq", "account.equals(belvitec_ACCOUNT)");
			Utils.setSharePreferences(BaseInfo.gContext, Constants.belvitec_ACCOUNT, "");
			Utils.setSharePreferences(BaseInfo.gContext, Constants.belvitec_PASSWORD, "");
		}
	}
	
	/**从应用私有目录获取字符串**/
	private static String getStrFormSDCard() {
		String str = "";
		try {
			BufferedReader br = new BufferedReader(new FileReader(mInfoFile));
			String readline = "";
			StringBuffer sb = new StringBuffer();
			while ((readline = br.readLine()) != null) {
			sb.append(readline);
			}
			str = sb.toString();
			br.close();
		} catch (Exception e) {
			Log.e("yq", e.getMessage().toString());
			Log.e("yq", mInfoFile+ " is not exists");
		}
		Log.i("yq", "getStrFormSDCard() length : " + str.length());
		return str;
	}
	
	/**添加字符串至应用私有目录**/
	private static void addStrToSDCard(String str) {
		try {
			if (!mDirFile.exists()) {
				mDirFile.mkdirs();
			}
			FileOutputStream fos = new FileOutputStream(mInfoFile); 
			fos.write(str.getBytes()); 
			fos.close(); 
		} catch (Exception e) {
			Log.e("yq", e.getMessage().toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * 将json字符串 转成 List
	 * @param jsonStr
	 * @return
	 */
	private static List<LoginInfo> getLoginInfo(String jsonStr) {
		List<LoginInfo> datas = new ArrayList<LoginInfo>();
		try {
			JSONArray array = new JSONArray(jsonStr); 
			for(int i=0; i<array.length(); i++) { 
				JSONObject itemObject = array.getJSONObject(i); 
				JSONArray names = itemObject.names(); 
				if(names != null) { 
					for(int j=0; j<names.length(); j++) {
						LoginInfo info = new LoginInfo();
						String name = names.getString(j);
						String value = itemObject.getString(name); 
						info.setU(name);
						info.setP(value);
						datas.add(info);
					} 
				}
			}
		} catch (JSONException e) {
			Log.e("yq", e.getMessage().toString());
			Log.e("yq", "get infomap exception , e : " + e);
		}
		return datas;
	}
	
	/**
	 * 将List转成json字符串
	 * @param datas
	 * @return
	 */
	private static String listToJSon(List<LoginInfo> datas){
		JSONArray jsonArray = new JSONArray();
		for(int i=0; i<datas.size(); i++) {
			JSONObject object = new JSONObject();
			try {
				object.put(datas.get(i).getU(), datas.get(i).getP());
			} catch (JSONException e) {
				Log.e("yq", e.getMessage().toString());
				e.printStackTrace();
			} 
			jsonArray.put(object);
		}
		return jsonArray.toString();
	}
	
	/**
	 * 获取最后一次登录界面的Account信息
	 * @param context
	 * @param list
	 * @return
	 */
	public static LoginInfo getLastLoginInfo(Context context, List<LoginInfo> list) {
		LoginInfo info = new LoginInfo();
		String userName = Utils.getStringKeyForValue(context, Constants.belvitec_ACCOUNT);
		String password = Utils.getStringKeyForValue(context, Constants.belvitec_PASSWORD);
		boolean isSave = Utils.getStringKeyForBoolValue(context, Constants.belvitec_ISSAVE);
		if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
			info.setU(userName);
			if (isSave) {
				info.setP(password);
			} else {
				info.setP("");
			}
		} else {
			if (list!=null && list.size()>0) {
				info = list.get(list.size()-1);
			}
		}
		
		return info;
	}

}
