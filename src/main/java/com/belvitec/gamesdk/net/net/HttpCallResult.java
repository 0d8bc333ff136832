/*
 * Result of HttpUtility.callHttpRequestAndResponse, which transformsException checks.
 */
package com.belvitec.gamesdk.net.net;

public class HttpCallResult {

	/** HTTP 状态码，连接失败时为 -1 */
	public int state = -1;

	/** 服务器返回的内容，连接失败时为 null */
	public String result;
}
