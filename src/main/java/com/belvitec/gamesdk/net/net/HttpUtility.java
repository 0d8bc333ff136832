/*
 * Low-level HTTP over HttpURLConnection. openConnection applies an optional server override and
 * the timeouts, send performs a GET or POST and reads the whole reply as text, and readAll drains
 * a stream. The instance methods wrap send in an HttpCallResult, and transformsException turns a
 * failed result into an exception.
 */
package com.belvitec.gamesdk.net.net;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtility {

	public enum HttpMethod {
		GET, POST
	}

	/**
	 * 所有网络连接都从这里打开。设置了系统属性 sdk.server（如 http://127.0.0.1:8080）时，
	 * 地址的 path 和 query 发往该服务器，而不是原来的 host。
	 */
	public static HttpURLConnection openConnection(String url) throws IOException {
		String server = System.getProperty("sdk.server");
		if (server != null && server.length() > 0) {
			if (server.endsWith("/")) {
				server = server.substring(0, server.length() - 1);
			}
			// getFile keeps the path and query, so a URL ending in /api/login?x=1 goes to the
			// server value followed by /api/login?x=1. The original host, port and any fragment
			// are dropped.
			url = server + new URL(url).getFile();
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// 15 seconds each for connecting and for reading.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		return conn;
	}

	/** 发送请求并以 charset 读回内容；POST 时 body 作为表单提交，GET 时拼在地址后面 */
	public static String send(String url, String charset, String body, HttpMethod method) throws IOException {
		if (method == HttpMethod.GET && body != null && body.length() > 0) {
			// For example, url .../list?a=1 with body b=2 becomes .../list?a=1&b=2.
			url = url + (url.contains("?") ? "&" : "?") + body;
		}
		HttpURLConnection conn = openConnection(url);
		try {
			if (method == HttpMethod.POST) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
				OutputStream out = conn.getOutputStream();
				out.write((body == null ? "" : body).getBytes(charset));
				out.close();
			}
			// For 4xx and 5xx statuses getInputStream throws, so the caller gets an IOException
			// instead of the error body.
			return new String(readAll(conn.getInputStream()), charset);
		} finally {
			conn.disconnect();
		}
	}

	public static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	public HttpCallResult callHttpRequestAndResponse(String url, String charset, String body, HttpMethod method) {
		HttpCallResult result = new HttpCallResult();
		try {
			result.result = send(url, charset, body, method);
			result.state = HttpURLConnection.HTTP_OK;
		} catch (IOException e) {
			Log.e("yq", "request " + url + " failed : " + e);
		}
		return result;
	}

	public void transformsException(HttpCallResult result) throws Exception {
		if (result == null || result.state != HttpURLConnection.HTTP_OK || result.result == null) {
			throw new Exception("网络请求失败");
		}
	}
}
