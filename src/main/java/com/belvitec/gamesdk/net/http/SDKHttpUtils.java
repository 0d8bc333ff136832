/*
 * Builds form-encoded POST requests aimed at one of BaseService's URLs. A Request collects
 * parameters in the order they are added, and build() appends the shared appid, time, os and sign.
 * execute then either sends the body from a new thread and ignores the reply, or sends it there
 * and posts the reply to the main thread for Callback.onReply. Each post method returns a new
 * Request; the singleton itself holds no request state.
 */
package com.belvitec.gamesdk.net.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.belvitec.gamesdk.net.net.HttpUtility;
import com.belvitec.gamesdk.net.service.BaseService;
import com.belvitec.gamesdk.net.status.BaseInfo;
import com.belvitec.gamesdk.net.utilss.MD5;
import com.belvitec.gamesdk.widget.LoadingDialog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表单 POST 请求：
 * SDKHttpUtils.getInstance().postBASE_URL().addDo("login").addParams(...).build().execute(callback)
 */
public class SDKHttpUtils {

	private static SDKHttpUtils mInstance;

	public static synchronized SDKHttpUtils getInstance() {
		if (mInstance == null) {
			mInstance = new SDKHttpUtils();
		}
		return mInstance;
	}

	/**
	 * Has no URL, so the caller must set one with url() before executing.
	 */
	public Request post() {
		return new Request(null);
	}

	public Request postBASE_URL() {
		return new Request(BaseService.BASE_URL);
	}

	public Request postDATAS_URL() {
		return new Request(BaseService.DATAS_URL);
	}

	public Request postBASE_PAY_URL() {
		return new Request(BaseService.BASE_PAY_URL);
	}

	public class Request {

		private String mUrl;
		/**
		 * Insertion order sets the body order, with build()'s fields last. Adding a key twice
		 * keeps its first position but takes the last value.
		 */
		private final Map<String, String> mParams = new LinkedHashMap<String, String>();
		private Context mDialogContext;
		private String mDialogMsg;

		Request(String url) {
			mUrl = url;
		}

		public Request url(String url) {
			mUrl = url;
			return this;
		}

		/** 接口名，即参数 do */
		public Request addDo(String action) {
			return addParams("do", action);
		}

		public Request addParams(String key, String value) {
			mParams.put(key, value);
			return this;
		}

		public Request isShowprogressDia(boolean show, Context context) {
			return isShowprogressDia(show, context, "加载中...");
		}

		public Request isShowprogressDia(boolean show, Context context, String msg) {
			mDialogContext = show ? context : null;
			mDialogMsg = msg;
			return this;
		}

		/** 加上公共参数 appid、time、os、sign（调用方已给出的不覆盖），签名方式与 net/service 下的老接口相同 */
		public Request build() {
			// execute does not call this, so a request sent without build() carries no appid,
			// time, os or sign.
			putIfAbsent("appid", BaseInfo.gAppId);
			putIfAbsent("time", "" + System.currentTimeMillis());
			putIfAbsent("os", "android");
			// sign is the MD5 of the formatted key string with BaseInfo.gAppId filled in, followed
			// by the time value. It uses BaseInfo.gAppId even when the caller supplied a different
			// appid. A sign the caller already set is left unchanged.
			putIfAbsent("sign", MD5.getMD5String(String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", BaseInfo.gAppId) + mParams.get("time")));
			return this;
		}

		private void putIfAbsent(String key, String value) {
			if (!mParams.containsKey(key)) {
				mParams.put(key, value);
			}
		}

		private String body() {
			StringBuilder sb = new StringBuilder();
			try {
				for (Map.Entry<String, String> entry : mParams.entrySet()) {
					if (sb.length() > 0) {
						sb.append('&');
					}
					// Keys and values are URL-encoded as UTF-8, and a null value is sent as an
					// empty string. For example, {do=login, uname=a b} becomes do=login&uname=a+b.
					sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
				}
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
			return sb.toString();
		}

		/** 连接失败时返回 null */
		private String send(String body) {
			try {
				return HttpUtility.send(mUrl, "UTF-8", body, HttpUtility.HttpMethod.POST);
			} catch (IOException e) {
				Log.e("yq", "request " + mUrl + " failed : " + e);
				// Any IOException, including timeouts and 4xx or 5xx statuses, becomes null, which
				// Callback reports as ERROR_NETWORK.
				return null;
			}
		}

		/** 发送后不关心结果 */
		public void execute() {
			// The body is built on the calling thread, so the parameters are fixed at the moment
			// of this call.
			final String body = body();
			new Thread(new Runnable() {
				@Override
				public void run() {
					send(body);
				}
			}).start();
		}

		/** 在子线程请求，在主线程回调 */
		public <T> void execute(final Callback<T> callback) {
			if (mDialogContext != null) {
				// The cast requires the dialog context to be an Activity.
				LoadingDialog.showDialogForLoading((Activity) mDialogContext, mDialogMsg, true);
			}
			final String body = body();
			new Thread(new Runnable() {
				@Override
				public void run() {
					final String reply = send(body);
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							// 收到回复即关掉加载框，调用方在请求前自己打开的也一并关掉
							LoadingDialog.cancelDialogForLoading();
							callback.onReply(reply, mUrl, body);
						}
					});
				}
			}).start();
		}
	}
}
