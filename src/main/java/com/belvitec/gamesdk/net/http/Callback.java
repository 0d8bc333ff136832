/*
 * Turns a raw reply string into one of two outcomes: onNext with the parsed bean, or onError with
 * a code and message. Every failure passes through fail, which subclasses in this package can
 * extend.
 */
package com.belvitec.gamesdk.net.http;

import com.belvitec.gson.Gson;
import com.belvitec.gson.JsonElement;
import com.belvitec.gson.JsonObject;
import com.belvitec.gson.JsonParser;

/**
 * 请求结果回调，在主线程调用。服务器返回 ret == 1 时解析成 T 交给 onNext，
 * 其余情况（ret 失败、数据无法解析、没有网络）交给 onError。
 */
public abstract class Callback<T> {

	/** 没有网络或连接失败 */
	public static final int ERROR_NETWORK = -1;

	/** 返回的数据无法解析 */
	public static final int ERROR_PARSE = -2;

	private final Class<T> mClass;

	public Callback(Class<T> clazz) {
		mClass = clazz;
	}

	protected abstract void onNext(T result);

	protected abstract void onError(int ret, String msg);

	/** reply 为 null 表示连接失败 */
	void onReply(String reply, String url, String params) {
		if (reply == null) {
			fail(ERROR_NETWORK, "网络连接失败，请检查网络", url, params);
			return;
		}
		int ret;
		String msg;
		T bean;
		try {
			JsonObject json = new JsonParser().parse(reply).getAsJsonObject();
			JsonElement retElement = json.get("ret");
			JsonElement msgElement = json.get("msg");
			// A missing or null ret counts as 0 and therefore fails. A missing msg becomes "".
			ret = retElement == null || retElement.isJsonNull() ? 0 : retElement.getAsInt();
			msg = msgElement == null || msgElement.isJsonNull() ? "" : msgElement.getAsString();
			// The bean is parsed before ret is checked. So a failure reply whose fields don't fit
			// T is reported as ERROR_PARSE, not with the server's code.
			bean = new Gson().fromJson(json, mClass);
		} catch (RuntimeException e) {
			fail(ERROR_PARSE, "数据解析失败", url, params);
			return;
		}
		if (ret == 1) {
			onNext(bean);
		} else {
			fail(ret, msg, url, params);
		}
	}

	void fail(int ret, String msg, String url, String params) {
		onError(ret, msg);
	}
}
