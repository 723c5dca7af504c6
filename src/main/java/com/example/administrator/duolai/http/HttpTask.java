/*
 * Runs one POST on a new background thread and routes the result to a ResponseCallback. The
 * constructor only builds the thread, and start launches it. Inside the thread, buildBody and
 * contentType choose the payload and header from either a parameter map or a raw body. HttpClient2
 * then performs the call, and the status decides which callback path runs.
 */
package com.example.administrator.duolai.http;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * 在子线程中执行的POST请求
 *
 */
class HttpTask {

    private Thread thread;

    /**
     * @param url      url
     * @param body     body
     * @param headers  headers
     * @param callback callback
     */
    HttpTask(final String url, final String body, final Map<String, String> headers, final ResponseCallback callback) {
        // No parameter map is passed, so the raw body is sent as JSON, or nothing is sent when the
        // body is empty.
        createThread(url,null, body, headers, callback);
    }

    private void createThread(final String url, final Map<String, String> params, final String body, final Map<String, String> headers, final ResponseCallback callback) {
        this.thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpResult result = new HttpClient2().execute(url, buildBody(params, body), contentType(params, body), headers);
                // Only exactly 200 goes to handleResponse. Any other code, including 0 when
                // execute failed, goes to onResponse. Both run on this worker thread.
                if (result.responseCode == 200) {
                    callback.handleResponse(result);// 后台处理
                } else {
                    callback.onResponse(result);// 关闭
                }
            }
        });
    }

    private String buildBody(Map<String, String> args, String body) {
        if (args != null) {
            return encodeParams(args);
        } else if (!TextUtils.isEmpty(body)) {
            return body;
        } else {
            return null;
        }
    }

    private String encodeParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            boolean first = true;
            Iterator mapIterator = params.entrySet().iterator();
            while (mapIterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry) mapIterator.next();
                if (first) {
                    first = false;
                } else {
                    sb.append("&");
                }
                //key=value\key=value形式，并用&连接起来
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                sb.append("=");
                // Pairs are joined in map order, e.g. {a:"1", b:"x y"} gives "a=1&b=x+y".
                sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            return sb.toString();
        } catch (UnsupportedEncodingException ignored) {
            return null;
        }
    }

    private String contentType(Map<String, String> params, String body) {
        if (params != null) {
            return null;
        } else if (!TextUtils.isEmpty(body)) {
            return "application/json;charset=utf-8";
        } else {
            return null;
        }
    }

    void start() {
        // Thread.start throws if it is called twice on the same task.
        if (this.thread != null) this.thread.start();
    }
}
