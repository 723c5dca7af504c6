package com.example.administrator.duolai.http;

import java.util.Map;

/**
 * 网络请求类<br>
 * 使用POST提交请求，使用URL连接，不使用Gson，注意看handleResponse
 *
 */
public class Http {

	/**
	 * POST提交
	 *
	 * @param url    请求网络路径
	 * @param body   请求参数
	 * @param callback  网络请求结果回调
	 */
	public static void request(final String url, final String body,
							   ResponseCallback callback) {
		request(url, body, null, callback);
	}

	/**
	 * POST提交
	 *
	 * @param url    请求网络路径
	 * @param body   请求参数
	 * @param headers   请求头
	 * @param callback  网络请求结果回调
	 */
	public static void request(final String url, final String body,
			 Map<String, String> headers, ResponseCallback callback) {
		HttpTask task = new HttpTask(url, body, headers, callback);
		task.start();
	}

}
