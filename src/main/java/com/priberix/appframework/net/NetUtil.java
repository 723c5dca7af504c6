/*
 * HTTP helpers: opening connections, turning a connection into a BytesResponse with a cache
 * expiry, and starting or cancelling requests through NetworkManager. Every doGet and doPost
 * overload ends in doRequest, which hands the request to the shared pool. A null tag means the
 * request cannot be cancelled by tag. Small URL helpers and conversion of Rhino script objects
 * into header maps complete the set.
 */
package com.priberix.appframework.net;

import com.priberix.appframework.base.UPCallback;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.mozilla.javascript.NativeObject;

public class NetUtil {

	private static Pattern maxAgeMatcher;
	static {
		// Captures the digits of the first "max-age=N" directive, with optional spaces around "=".
		maxAgeMatcher = Pattern.compile("max-age\\s*=\\s*([0-9]+)");
	}

	public static HttpURLConnection createConnection(String url) throws IOException {
		HttpURLConnection http = null;
		URL urlObject = new URL(url);
		// The https branch only casts; neither branch connects yet.
		if (url.startsWith("https")) {
			HttpsURLConnection httpsConnection = (HttpsURLConnection) urlObject.openConnection();
			http = httpsConnection;
		} else {
			http = (HttpURLConnection) urlObject.openConnection();
		}
		return http;
	}

	/**
	 * Reading the response code sends the request, so every request property must be set before
	 * this call.
	 */
	public static BytesResponse wrapResponse(HttpURLConnection connection, String url) throws IOException {
		BytesResponse result = new BytesResponse();
		result.statusCode = connection.getResponseCode();
		result.lastModified = connection.getHeaderField("Last-Modified");
		result.etag = connection.getHeaderField("ETag");
		result.maxAge = parseMaxAge(connection, url);
		// maxAge is in milliseconds and expireTime is absolute; without max-age the response
		// counts as already expired.
		if (result.maxAge >= 0) {
			result.expireTime = result.maxAge + System.currentTimeMillis();
		} else {
			result.expireTime = System.currentTimeMillis();
		}
		// A 304 or an error status leaves data null.
		if (result.statusCode == 200) {
			InputStream input = new BufferedInputStream(connection.getInputStream());
			result.data = readBytes(input);
		}
		return result;
	}

	/**
	 * Returns -1 when Cache-Control is missing or has no max-age. Example: "public, max-age=86400"
	 * gives 86,400,000 ms. For a url ending in ".js" or ".xml" that is capped at 7,200,000 ms, two
	 * hours.
	 */
	private static long parseMaxAge(HttpURLConnection connection, String url) {
		long result = -1;
		String cacheControlValue = connection.getHeaderField("Cache-Control");
		if (cacheControlValue == null) {
			return result;
		}
		boolean hasMaxSecond = false;
		if (url.endsWith(".xml") || url.endsWith(".js")) {
			hasMaxSecond = true;
		}
		Matcher matcher = maxAgeMatcher.matcher(cacheControlValue);
		if (matcher.find() == true) {
			result = Long.parseLong(matcher.group(1)) * 1000;
			if (hasMaxSecond && result > 7200000) {
				result = 7200000;
			}
		}
		return result;
	}

	public static void doGet(String url, String etag, String lastModified, UPCallback<BytesResponse> callback) {
		// A null tag means the request is never stored in the tag map.
		doRequest(null, true, url, etag, lastModified, null, null, callback);
	}

	public static void doGet(String tag, String url, String etag, String lastModified,
			HashMap<String, String> headers, UPCallback<BytesResponse> callback) {
		doRequest(tag, true, url, etag, lastModified, headers, null, callback);
	}

	public static void doPost(String url, String etag, String lastModified, UPCallback<BytesResponse> callback) {
		doRequest(null, false, url, etag, lastModified, null, null, callback);
	}

	public static void doPost(String tag, String url, String etag, String lastModified,
			UPCallback<BytesResponse> callback) {
		doRequest(tag, false, url, etag, lastModified, null, null, callback);
	}

	public static void doPost(String tag, String url, String etag, String lastModified,HashMap<String, String> headers,String params,
							  UPCallback<BytesResponse> callback) {
		doRequest(tag, false, url, etag, lastModified, headers, params, callback);
	}

	public static void doRequest(String tag, boolean isGet, String url, String etag, String lastModified,
			HashMap<String, String> headers, String params, UPCallback<BytesResponse> callback) {
		NetworkManager.getInstance().doRequest(tag, isGet, url, etag, lastModified, headers, params, callback);
	}

	public static void cancelRequest(String tag) {
		NetworkManager.getInstance().cancelRequest(tag);
	}

	/**
	 * Returns the part before the first "?"; a url that starts with "?" or has none is returned
	 * unchanged, and null stays null.
	 */
	public static String getUrlExpectParams(String originalUrl) {
		String url = originalUrl;
		if (url != null) {
			int index = url.indexOf("?");
			if (index > 0) {
				url = url.substring(0, index);
			}
		}
		return url;
	}

	/**
	 * Returns the text after the first "?", e.g. "a=1" for "/p?a=1", or null when there is none.
	 */
	private static String getUrlParams(String originalUrl) {
		String url = originalUrl;
		String result = null;
		if (url != null) {
			int index = url.indexOf("?");
			if (index >= 0) {
				result = url.substring(index + 1);
			}
		}
		return result;
	}

	/**
	 * Copies each key and value of a Rhino NativeObject as strings; returns null for any other
	 * object or for an empty one.
	 */
	public static HashMap<String, String> getHeaderFromNative(Object header) {
		HashMap<String, String> headers = null;
		if (header != null && header instanceof NativeObject) {
			NativeObject nh = (NativeObject) header;
			if (nh.size() > 0) {
				headers = new HashMap<String, String>(nh.size());
				for (Object k : nh.keySet()) {
					headers.put(k.toString(), nh.get(k).toString());
				}
			}
		}
		return headers;
	}

	private static byte[] readBytes(InputStream inputStream) throws IOException {
		ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
		int bufferSize = 1024 * 10;
		byte[] buffer = new byte[bufferSize];
		int len = 0;
		// Reads in 10 KB chunks until read returns -1 at end of stream.
		while ((len = inputStream.read(buffer)) > 0) {
			byteBuffer.write(buffer, 0, len);
		}
		return byteBuffer.toByteArray();
	}
}
