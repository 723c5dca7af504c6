/*
 * Sends Java requests into the page and routes the page's replies back to Java callbacks. A
 * Request from newMessage can run window.<function>(...) directly through send, which passes the
 * result straight to its callback. Through post it instead registers under a fresh javacb_ key.
 * onResponse later matches the prompt reply by that key, delivers the value once and removes the
 * entry.
 */
package com.priberix.webview.jsbridge;

import android.text.TextUtils;

import com.priberix.webview.utils.Log;
import com.priberix.webview.webview.IValueCallback;
import com.priberix.webview.webview.IWebViewPage;
import com.priberix.webview.webview.compat.JsPromptResult;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.util.HashMap;
import java.util.Map;

/**
 * java call js bridge
 * 中心化java call js 调用
 */
public class J2JsBridge {

    /**
     * Posted requests still waiting, keyed by callback key; an entry stays until a reply with its
     * key arrives.
     */
    HashMap<String, Request> requestMap = new HashMap<>();

    IWebViewPage webViewPage;

    public J2JsBridge(IWebViewPage webViewPage) {
        this.webViewPage = webViewPage;
    }

    /**
     * 匹配java callback 如果是返回true
     * 这里只matchJavaCallback 即可  没几个，可以遍历
     *
     * @param message 数据
     * @return 是否属于javacallback
     */
    public synchronized boolean onResponse(String message, JsPromptResult jsPromptResult) {

        if (TextUtils.isEmpty(message)) {
            return false;
        }

        // Any message containing the javacb_ marker is claimed here, even when no pending request
        // matches.
        if (BridgeUtils.isJavaCb(message)) {

            Gson gson = new Gson();
            HashMap<String, Object> retMap = !(gson instanceof Gson) ? gson.fromJson(message, HashMap.class) : NBSGsonInstrumentation.fromJson(gson, message, HashMap.class);

            //通常情况下 只会有一个
            for (Map.Entry<String, Object> entry : retMap.entrySet()) {
                // Only the first entry whose key is pending is delivered, and the prompt is
                // confirmed with an empty string.
                Request message1 = requestMap.get(entry.getKey());
                if (message1 != null) {
                    if (message1.callback != null) {
                        message1.callback.onReceiveValue(entry.getValue());
                    }
                    requestMap.remove(entry.getKey());
                    if (jsPromptResult != null) {
                        jsPromptResult.confirm("");
                    }
                    return true;
                }
            }
            if (jsPromptResult != null) {
                // Unmatched replies still confirm the prompt, so the page's prompt call gets an
                // answer.
                jsPromptResult.confirm("java call back not found");
            }
            return true;
        }

        return false;
    }

    public Request newMessage() {
        return new Request(webViewPage);
    }


    public class Request {

        IWebViewPage webViewPage;

        String javascript = null;

        //js function
        String function = null;

        IValueCallback callback = null;

        public Request(IWebViewPage webViewPage) {
            this.webViewPage = webViewPage;
        }

        public Request setCallback(IValueCallback callback) {
            this.callback = callback;
            return this;
        }

        public Request setFuncion(String function) {
            this.function = function;
            return this;
        }

        public Request setJavascript(String javascript) {
            this.javascript = javascript;
            return this;
        }

        public void send() {

            // The argument is JSON-encoded, so function getInfo with javascript {} runs
            // window.getInfo("{}"); a null javascript is sent as the string "null".
            webViewPage.dEvaluateJavascript("javascript:window." + this.function + "(" + new Gson().toJson(String.valueOf(this.javascript)) + ")", new IValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    Log.d(s);
                    if (Request.this.callback != null) {
                        Request.this.callback.onReceiveValue(s);
                    }
                }
            });
        }

        public void post() {

            String key = BridgeUtils.genCallBackKey();
            // The request is stored before the script is queued, so its key is known when the
            // reply arrives.
            requestMap.put(key, this);
            // The packed payload sits inside a single-quoted JS string, which is why pack2Js
            // escapes quotes and backslashes.
            BridgeUtils.excuteJs(this.webViewPage, "javascript:window._androidBridge.onJavaRequest('" + BridgeUtils.pack2Js(this.function, key, this.javascript) + "')");
        }
    }
}
