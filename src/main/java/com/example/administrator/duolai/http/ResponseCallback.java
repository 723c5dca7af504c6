/*
 * Base for request callbacks. The worker thread hands it an HttpResult, and it delivers onSuccess
 * or onError on the main thread through a shared Handler. A 200 reply is decoded by parseResponse
 * and then judged by ResultData's code. Every other outcome drains whichever stream is open and
 * reports a generic error.
 */
package com.example.administrator.duolai.http;

import android.os.Handler;
import android.os.Looper;

import com.example.administrator.duolai.bean.base.ResultData;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 网络请求回调<br>
 * 不使用Gson<br>
 * 根据需求自行添加String到Object的转换
 *
 */
@SuppressWarnings("unchecked")
public abstract class ResponseCallback<T> {

	/**
	 * Bound to the main Looper, so it can be created on any thread and every post runs on the UI
	 * thread.
	 */
	static Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * 请求成功的承接方法
	 *
	 * @param object JavaBean类实例对象
	 */
	public abstract void onSuccess(T object);

	/**
	 * 请求失败的承接方法
	 *
	 * @param code    错误码
	 * @param message 错误消息
	 */
	public abstract void onError(String code, String message);

	/**
	 * 返回结果转为String
	 *
	 * @return 转换结果
	 */
	public abstract String parseResponse(final HttpResult result);

	/**
	 * 网络请求失败的处理<br>
	 * 关闭流等
	 *
	 * @param result 请求结果
	 */
	void onResponse(final HttpResult result) {
		// 读取剩余的流并关闭
		if (result.inputStream != null) {
			readStream(result.inputStream);
		} else if (result.errorStream != null) {
			readStream(result.errorStream);
		} else if (result.exception != null) {
			String error = result.exception.getMessage();
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// The HTTP status becomes the code, so a request that threw reports "0".
				onError(result.responseCode + "", "网络请求错误");// 硬编码的错误消息
			}
		});
	}

	/**
	 * 后台任务调用<br>
	 * 结果通过ResultData处理
	 */
	void handleResponse(final HttpResult response) {
		// Reading happens here on the worker thread. Only the parsing and the user callbacks are
		// posted to the main thread.
		final String body = parseResponse(response);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				ResultData resultData = new ResultData(body);
				if (resultData.isSuccess()) {
					// 请求成功
					onSuccess((T)resultData.getResult());// 唯一的一处(T)转换
				} else {
					onError(resultData.getCode(), resultData.getMessage());
				}
			}
		});
	}

	/**
	 * 按UTF-8读取整个流并关闭，失败时返回null
	 */
	private static String readStream(InputStream inputStream) {
		String line = "";
		StringBuilder total = new StringBuilder();
		// Wrap a BufferedReader around the InputStream
		BufferedReader rd = null;
		try {
			rd = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
			// Read response until the end
			while ((line = rd.readLine()) != null) {
				// Every line gets "\n", so "a\r\nb" reads back as "a\nb\n". The stream is closed
				// in finally even when reading fails.
				total.append(line + "\n");
			}
		} catch (Exception e) {
			return null;
		} finally {
			try {
				inputStream.close();
			} catch (Exception ignored) {
			}
		}
		return total.toString();
	}

	/**
	 * 请求结果，<b>字符串<b>类型<br>
	 * 对应于后台返回的{errorCode:"",value:"",errorMsg:""}
	 *
	 */
	public abstract static class StringResponseCallback extends
			ResponseCallback<String> {
		@Override
		public String parseResponse(final HttpResult result) {
			try {
				return readStream(result.inputStream);
			} catch (Exception e) {
				throw new RuntimeException("failure");
			}
		}
	}
}
