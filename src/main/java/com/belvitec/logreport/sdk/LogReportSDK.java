/*
 * Forwards game lifecycle, registration, order and payment events to the TeaAgent and EventUtils
 * analytics library. initReport has to run first: it configures TeaAgent and stores the context
 * that onResumeReport and onPauseReport later pass on, which stays null until then. Registration
 * outcomes become a true or false flag. Order and purchase events send product fields from
 * PayParams, with the currency fixed as "RMB". onLoginReport reports nothing.
 */
package com.belvitec.logreport.sdk;

import android.content.Context;
import android.util.Log;

import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.EventUtils;
import com.belvitec.gamesdk.base.CommonFunctionUtils;
import com.belvitec.gamesdk.net.model.FastRegResult;
import com.belvitec.gamesdk.net.model.LoginReturn;
import com.belvitec.gather.PayParams;
import com.belvitec.gather.utils.HttpUtils;
import com.belvitec.logreport.LogReportAdapter;

public class LogReportSDK extends LogReportAdapter {
	private String TAG = "yq";
	/**
	 * Set only by initReport and reused by the resume and pause reports.
	 */
	private Context mContext;
    /**
     * 日志上报初始化接口
     */
    public void initReport(Context context){
    	mContext = context;
    	Log.e(TAG, "LogReportSDK : initLogReport");
    	 // The app id is read from the manifest meta-data key BELVITEC_JRTT_APPIID, and the channel
    	 // is fixed at "1".
    	 TeaAgent.init(TeaConfigBuilder.create(context)
    	         .setAppName(CommonFunctionUtils.getAppName(context))
    	         .setChannel("1")
    	         .setAid(HttpUtils.getIntFromMateData(context, "BELVITEC_JRTT_APPIID"))
    	         .createTeaConfig());
    	 Log.i(TAG, "jrtt init succ");
    	 // Runs after TeaAgent.init, so debug mode is switched off on the instance just
    	 // configured.
    	 TeaAgent.setDebug(false);
    }
    
    /**
     * 日志上报，恢复到前台
     */
    public void onResumeReport(){
    	Log.e(TAG, "LogReportSDK : onResumeReport");
    	TeaAgent.onResume(mContext);
    }
    
    /**
     * 日志上报，登录
     */
    public void onLoginReport(LoginReturn loginData){
    }
    
    /**
     * 日志上报，注册
     */
    public void onRegisterReport(FastRegResult fastRegResult){
    	Log.e(TAG, "LogReportSDK : onRegisterReport");
    	// Success and failure send the same registration event, differing only in this flag.
    	EventUtils.setRegister("yq",true);
    }
    
    
    /**
     * 日志上报，注册失败
     */
    public void onRegisterErrorReport(int errorCode,String errorMsg){
    	Log.e(TAG, "LogReportSDK : onRegisterErrorReport");
    	EventUtils.setRegister("yq",false);
    }
    
    /**
     * 日志上报，切换到后台
     */
    public void onPauseReport(){
    	Log.e(TAG, "LogReportSDK : onPauseReport");
    	TeaAgent.onPause(mContext);
    }
    
    /**
     * 日志上报，下单
     */
    public void onOrderReport(PayParams payParams,boolean isSuccess){
    	// The order's isSuccess flag is not forwarded: both booleans go out as true, and the
    	// currency is always RMB.
    	EventUtils.setCheckout(payParams.getProductDesc(), payParams.getProductName(),
		           payParams.getProductId(), payParams.getBuyNum(),
		           true, payParams.getProductName(), "RMB", true);
    }
    
    /**
     * Unlike onOrderReport, this forwards isSuccess. The product name fills both of the first two
     * arguments. The price is truncated toward zero by intValue, so a price of 6.99 is reported as
     * 6.
     */
    public void onPayReport(PayParams payParams,String payChannel,boolean isSuccess){
    	Log.e(TAG, "LogReportSDK : onPayReport suc");
   	 	EventUtils.setPurchase(payParams.getProductName(), payParams.getProductName(), payParams.getProductId(), payParams.getBuyNum(), payChannel,
				"RMB", isSuccess, Double.valueOf(payParams.getPrice()).intValue());
    }
}
