/*
 * Holds shared keys, paths, handler message codes and two mutable flags used across the SDK. The
 * paths are built from the external storage directory once, when the class is first loaded. The
 * belvitec_ preference keys name where LoginInfoUtils keeps the last account, password and save
 * choice.
 */
package com.belvitec.gamesdk.utils;

import android.os.Environment;

public class Constants {

	/**
	 * Computed at class load, so it reflects the external storage directory at that moment.
	 * ACCOUNT_FILE_PATH is this same directory plus the file name.
	 */
	public static final String ACCOUNT_DIR_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/yq/logininfo";
	public static final String ACCOUNT_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/yq/logininfo/logininfo.ini";
	public static final String FLAG = "yqflag";
	public static final String YES = "yes";
	public static final String NO = "no";
	public static final String ACTIVATE_XML = "activate_xml";
	/**
	 * Preference key for the last account name, which LoginInfoUtils reads and writes.
	 */
	public static final String belvitec_ACCOUNT = "belvitec_account";
	public static final String belvitec_PASSWORD = "belvitec_password";
	/**
	 * Stored as a boolean; LoginInfoUtils compares it with the new choice to decide whether to
	 * rewrite anything.
	 */
	public static final String belvitec_ISSAVE = "belvitec_issave";
	public static final String belvitec_INFO = "belvitec_info";
	public static final String belvitec_IMAGE_LENGTH = "belvitec_image_length";
	public static final String YQ_ISTENCNET = "YQ_ISTENCENT";
	
	/**总状态码 初始化状态**/
	public static final int HANDLER_ERROR = -10000;  				//handler 失败码
	public static final int HANDLER_PHONE_ENTER = 10028;            //进入手机登陆

	/**状态码**/
	public static final int HANDLER_POP_SHOW = 10020;
	public static final int HANDLER_FLOAT_SMALL = 10021;			//悬浮窗图标
	public static final int HANDLER_POSITION_RIGHT = 10022;			//悬浮窗 右侧显示
	public static final int HANDLER_RUNONBACKGROUND = 10002;
	public static final int HANDLER_RUNONFOREGROUND = 10017;
	public static final int HANDLER_FLOAT_MOVE = 10023;				//移动悬浮窗
	public static final int HANDLER_POPDISMISS = 10024;
	public static final int HANDLER_POP_HINT = 10025;
	public static final int HANDLER_POSITION_LEFT = 10026;          //悬浮窗左侧显示
	
	/**支付状态码**/
	public static final int PAYRESULTEND = 10033;
	
	/**弹框判断**/
	public static boolean PAYDIALOGSHOWING = false;
	/**
	 * This flag and PAYDIALOGSHOWING are not final. They are process-wide values that any code may
	 * set, so what they read depends on which code wrote them last.
	 */
	public static boolean ISPAYCALLBACK = false;
	
}
