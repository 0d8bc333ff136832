/*
 * Hosts a payment web page in a full-screen WebView and hands the payment off to an external app
 * when the page navigates to an Alipay or WeChat scheme URL. onCreate reads the page URL and a
 * background choice from the launching intent, configures JavaScript, loads the page and attaches
 * a JavaScript bridge and a WebViewClient. After each page load the client injects a script that
 * makes the page's first link call back into the bridge, which closes the activity. Closing
 * through the back key or back press also dismisses the loading dialog and posts a close event on
 * the EventBus.
 */
package com.belvitec.gamesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.belvitec.gamesdk.utils.Utils;
import com.belvitec.gamesdk.widget.LoadingDialog;
import com.belvitec.mobile.eventbus.GetEventNotify;
import com.belvitec.mobile.eventbus.event.EventBus;

public class WebReActivity extends Activity{
	private WebView mWeb_Recharge;
	private RelativeLayout mRelativeLayout;
    private String mPath;
    /**
     * Keys of the launching intent's extras, the background values compared against the bg extra,
     * and the URL prefixes that trigger an external app launch.
     */
    private final String PAY_URL="pay_url";
    private final String BACKGROUND="bg";
    private final String BACKGROUND_ALIPAY="alipay";
    private final String BACKGROUND_UPMP="upmp";
    private final String PAY_WX="weixin:";
    private final String PAY_AL = "alipays://";
    private final String CLOSE="close";

    @SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call stays ahead of the
        // layout inflation below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(Utils.addRInfo("layout", "belvitec_web_recharge"));
		LoadingDialog.showDialogForLoading(this, "正在拉取微信...");
        Intent intent=getIntent();
        mPath=intent.getStringExtra(PAY_URL);
		mWeb_Recharge=(WebView) findViewById(Utils.addRInfo("id", "belvitec_web_recharge"));
		mRelativeLayout=(RelativeLayout) findViewById(Utils.addRInfo("id", "belvitec_web_recharge_layout"));
		//根据不同的支付方式更改webview的背景
		mWeb_Recharge.setBackgroundColor(0);
		// The launching intent must carry a bg extra, because equals is called directly on its
		// value.
		if(intent.getStringExtra(BACKGROUND).equals(BACKGROUND_ALIPAY)) {
			Log.i(BACKGROUND, "enter ");
			mWeb_Recharge.setBackgroundResource(Utils.addRInfo("drawable", "belvitec_alipay_port"));
			mWeb_Recharge.setVisibility(View.VISIBLE);
		}else if(intent.getStringExtra(BACKGROUND).equals(BACKGROUND_UPMP)){
			mWeb_Recharge.setBackgroundResource(Utils.addRInfo("drawable", "belvitec_pay_upmp_port"));
			mWeb_Recharge.setVisibility(View.VISIBLE);
		}
		//能够执行javascript
		mWeb_Recharge.getSettings().setJavaScriptEnabled(true);
		mWeb_Recharge.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWeb_Recharge.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		mWeb_Recharge.getSettings().setDomStorageEnabled(true);
		mWeb_Recharge.loadUrl(mPath);
		// Page JavaScript reaches this object as window.imagelistner; its only method closes the
		// activity.
		mWeb_Recharge.addJavascriptInterface(new JavascriptInterfaces(this),"imagelistner");
		mWeb_Recharge.setWebViewClient(new SampleWebViewClient());
	}
	
	// js通信接口
    public class JavascriptInterfaces {
     
        public JavascriptInterfaces(Context context) {	
        }
     
        @JavascriptInterface
        public void openImage(String img) {
        	// The argument is ignored, so any call from the page closes the activity.
        	finish();
        }
    }
    
    //注入js函数监听
    private void openImage() {
        // Binds a click handler to the first a element of the page that calls the bridge with the
        // link's src property.
        mWeb_Recharge.loadUrl("javascript:(function(){"
        		+ "var objs = document.getElementsByTagName(\"a\");"
        		+ "objs[0].onclick=function(){"
        		+ "window.imagelistner.openImage(this.src);  "
        		+ "}" + "})()");
    }
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	// Dismisses the loading dialog and drops the background drawable before finishing, then
    	// notifies EventBus subscribers with the close event.
    	LoadingDialog.cancelDialogForLoading();
    	mWeb_Recharge.setBackground(null);
    	finish();
    	EventBus.getDefault().post(new GetEventNotify(CLOSE));
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		Log.d("yq", "OnKeyDown:" + keyCode);
		switch (keyCode) {
			// The back key closes the page the same way onBackPressed does and returns true to
			// consume the event. Every other key falls through to the default handling.
			case KeyEvent.KEYCODE_BACK:
				LoadingDialog.cancelDialogForLoading();
				mWeb_Recharge.setBackground(null);
				finish();
				EventBus.getDefault().post(new GetEventNotify(CLOSE));
			    break;
			default:
				return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
    //WebView connect to client(the purpose is for client to monitor what happens from WebView)
     /**
      *WebView‘s url changes
      *
      */
     private class SampleWebViewClient extends WebViewClient {
         @Override
         public void onLoadResource(WebView view, String url) {
 			super.onLoadResource(view, url);
         }
         
         @Override
         public boolean shouldOverrideUrlLoading(WebView view, String url) {
             Log.i("yq", "url : "+url);
            if(parseAlipayScheme(url)) {
            	Uri uri = Uri.parse(url);
                 // 将Scheme的url解析为intent并拉起
                 Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                 LoadingDialog.cancelDialogForLoading();
                 try {
                     // If no installed app handles the scheme, the exception is only logged, and
                     // the activity still finishes below.
                     startActivity(intent);
                 } catch (ActivityNotFoundException e) { // 未安装支付宝
                     e.printStackTrace();
                 }
                 finish();
            }else if (url.startsWith(PAY_WX)){
                LoadingDialog.cancelDialogForLoading();
            	 // 拉起微信支付
                 try {
                     startActivity(new Intent(Intent.ACTION_VIEW, Uri
                          .parse(url)));
                 } catch (ActivityNotFoundException e) { // 未安装微信
                     e.printStackTrace();
                 }
                  finish();
             }else{
                  return super.shouldOverrideUrlLoading(view, url);
              }

             // Returning true keeps the WebView from trying to load the scheme URL itself after it
             // was handed to another app.
             return true;
         }
         
         @Override
         public void onPageFinished(WebView view, String url) {
         	super.onPageFinished(view, url);
         	// The script is injected again after every finished page, since a new page replaces
         	// the previous DOM and its click handler.
         	openImage();
         }
         
         /**
          * 判断url是否为支付宝的scheme.
          * 
          * @param payUrl 要判断的url
          * @return 包含支付宝scheme时为true
          */
         private boolean parseAlipayScheme(String payUrl) {
             boolean ret;
             // A null URL counts as not Alipay, so shouldOverrideUrlLoading falls through to its
             // later checks.
             if (payUrl != null && payUrl.startsWith(PAY_AL)) {
                 ret = true;
             } else {
            	 Log.i("pay", "return fasle ");
            	 ret = false;
             }
             return ret;
         }
     }

     
}
