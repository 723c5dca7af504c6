/*
 * Runs HTTP requests on a shared thread pool and posts each result to its callback on the UI
 * thread. doRequest wraps the arguments in a Request, records it under its tag when one is given,
 * and queues it. cancelRequest uses that tag to flag the request and drop it from both the queue
 * and the map. Each Request sets headers, writes the POST body and wraps the reply with NetUtil.
 * On failure it posts a response with status -1 instead.
 */
package com.priberix.appframework.net;

import android.text.TextUtils;

import com.priberix.appframework.base.ThreadUtils;
import com.priberix.appframework.base.UPCallback;
import com.priberix.appframework.log.Logger;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NetworkManager {
	private static Logger logger = new Logger(NetUtil.class);
	/**
	 * With an unbounded queue the pool never grows past its 30 core threads; further requests wait
	 * in the queue.
	 */
	private static ThreadPoolExecutor threadPool = new ThreadPoolExecutor(30, 1024, 30000, TimeUnit.MILLISECONDS,
			new LinkedBlockingQueue<Runnable>());
	private static NetworkManager instance = new NetworkManager();

	/**
	 * Applied to every request before the per-request headers, which replace them when they use
	 * the same name.
	 */
	public static final HashMap<String, String> COMMON_HEADERS = new HashMap<String, String>(5);
	static {
		COMMON_HEADERS.put("Content-Type", "application/x-www-form-urlencoded; Charset=utf-8");
		COMMON_HEADERS.put("vendorId", "1");
		COMMON_HEADERS.put("storeid", "108");
	}

	/**
	 * Maps a tag to its latest Request; reusing a tag replaces the earlier entry, which can then
	 * no longer be cancelled by tag.
	 */
	private HashMap<String, Request> requestOnGoing;

	private NetworkManager() {
        requestOnGoing = new HashMap<String, NetworkManager.Request>();
	}

	public static NetworkManager getInstance() {
		return instance;
	}

	public void cancelRequest(String tag) {
		if (!TextUtils.isEmpty(tag)) {
			Request r = requestOnGoing.get(tag);
			if (r != null) {
				r.cancel();
				// Removal works only while the request is still queued; a running one stops at its
				// next cancel check.
				threadPool.remove(r);
				requestOnGoing.remove(tag);
			}
		}
	}

	public void doRequest(String tag, boolean isGet, String url, String etag, String lastModified,
			HashMap<String, String> headers, String params, UPCallback<BytesResponse> callback) {
		Request r = new Request(isGet, url, etag, lastModified, headers, params, callback);
		if (!TextUtils.isEmpty(tag)) {
			requestOnGoing.put(tag, r);
		}
		threadPool.execute(r);
	}

	public static class Request implements Runnable {
		/**
		 * Volatile because cancel() runs on a different thread from run().
		 */
		private volatile boolean cancel = false;
		final boolean get;
		final String url;
		final String etag;
		final String lastModified;
		final HashMap<String, String> headers;
		final String params;
		final UPCallback<BytesResponse> callback;

		public Request(boolean get, String url, String etag, String lastModified, HashMap<String, String> headers,
		                 String params, UPCallback<BytesResponse> callback) {
			this.get = get;
			this.url = url;
			this.etag = etag;
			this.lastModified = lastModified;
			this.headers =headers;
			this.params = params;
			this.callback = callback;
		}

		public void cancel() {
			this.cancel = true;
		}

		@Override
		public void run() {
			logger.debug("start request actual url:%s etag:%s lastModified:%s", url, etag, lastModified);
			HttpURLConnection http = null;
			try {
				http = NetUtil.createConnection(url);
				http.setConnectTimeout(3000);
				http.setReadTimeout(5000);
				http.setRequestProperty("Accept", "*/*");
				http.setRequestProperty("User-Agent",
						"Mozilla/5.0 (iPhone; CPU iPhone OS 8_0 like Mac OS X) AppleWebKit/600.1.3 (KHTML, like Gecko) Version/8.0 Mobile/12A4345d Safari/600.1.4");
				// Conditional headers let the server answer 304 when the cached copy is still
				// current.
				if (etag != null) {
					http.setRequestProperty("If-None-Match", etag);
				}
				if (lastModified != null) {
					http.setRequestProperty("If-Modified-Since", lastModified);
				}
				for (String key : NetworkManager.COMMON_HEADERS.keySet()) {
					http.setRequestProperty(key, NetworkManager.COMMON_HEADERS.get(key));
				}
				if (headers != null) {
					for (String key : headers.keySet()) {
						http.setRequestProperty(key, headers.get(key));
					}
				}

				if (get) {
					http.setRequestMethod("GET");
				} else {
					http.setRequestMethod("POST");
					// The body must be written before the response is read; empty params send a
					// POST with no body.
					if (!TextUtils.isEmpty(params)) {
						http.setDoOutput(true);
						OutputStream os = http.getOutputStream();
						os.write(params.getBytes("UTF-8"));
					}
				}

				// Once cancelled, neither the response nor a failure reaches the callback.
				if (!cancel) {
					final BytesResponse response = NetUtil.wrapResponse(http, url);
					// A status other than 200 or 304 is only logged; the callback still receives
					// the response.
					if (response.statusCode != 200 && response.statusCode != 304) {
						logger.error("error request url:%s statusCode:%d", url, response.statusCode);
					} else {
						logger.debug("finish request url:%s etag:%s lastModified:%s statusCode:%s", url, response.etag,
								response.lastModified, response.statusCode);
					}
					ThreadUtils.postOnUIThread(new Runnable() {
						@Override
						public void run() {
							callback.callback(response);
						}
					});

				}

			} catch (Throwable t) {
				if (!cancel) {
					ThreadUtils.postOnUIThread(new Runnable() {
						@Override
						public void run() {
							final BytesResponse response = new BytesResponse();
							// Any failure, including the 3 s connect or 5 s read timeout, is
							// reported as status -1 with no data.
							response.statusCode = -1;
							callback.callback(response);
						}
					});

				}
			} finally {
				if (http != null) {
					// Runs after the callback is posted; the body has already been read into
					// memory.
					http.disconnect();
				}

			}

		}
	}
}
