/*
 * Exposes navigation and HTTP actions as plain methods, each passing straight to the Navigator
 * singleton or to NetUtil. Results go back to scripts as a JavaScript call string given to the
 * DMEvaluateScript held in context. context must be set before a forward result or any HTTP
 * response arrives.
 */
package com.priberix.appframework.view;

import com.priberix.appframework.base.UPCallback;
import com.priberix.appframework.navigator.Navigator;
import com.priberix.appframework.navigator.Page;
import com.priberix.appframework.navigator.UrlEncoder;
import com.priberix.appframework.net.BytesResponse;
import com.priberix.appframework.net.NetUtil;

import java.util.Map;

public class UPViewPageBridge {

    /**
     * Receives the script calls that carry results; forward and httpCallback both use it.
     */
    public DMEvaluateScript context;

    public void forward(String jsonString) {

        Navigator.getInstance().forward(jsonString, new Navigator.Callback() {
            @Override
            public void callback(Map<String, String> map) {
                // The navigator's result map is encoded as a parameter string and passed to the
                // page callback as one quoted argument.
                String paramString = UrlEncoder.encodeParams(map);
                context.evaluateScript("com.priberix.Bridge.appPageCallback(\"" + paramString + "\")");
            }
        }, null);
    }

    public void backward(String jsonString) {
        Navigator.getInstance().backward(jsonString);
    }

    public void pushFlow() {
        Navigator.getInstance().pushFlow();
    }

    public void popFlow(String jsonString) {
        Navigator.getInstance().popFlow(jsonString);
    }

    public void callback(String jsonString) {
        Navigator.getInstance().callback(jsonString);
    }

    public void registRedirect(String originPath, String redirectPath) {
        Navigator.registRedirect(originPath, redirectPath);
    }

    public String topPage(int index) {
        Page page = Navigator.getInstance().getTopPage(index);
        // Returns the URL of the page at the given index counted from the top of the navigator
        // stack.
        return page.getPageUrl();
    }

    public void rollup() {
        Navigator.getInstance().rollup();
    }

    public void httpCancel(String request) {
        NetUtil.cancelRequest(request);
    }

    public void httpGet(final String requestId, String path, Object headersObject) {
        UPCallback<BytesResponse> callback = new UPCallback<BytesResponse>() {
            @Override
            public void callback(BytesResponse response) {
                // The status code is sent as text, and the body is decoded with the platform
                // default charset, or left null when there is no data.
                httpCallback(requestId, "" + response.statusCode, response.data == null ? null : new String(response.data));
            }
        };

        NetUtil.doGet(requestId, path, null, null, NetUtil.getHeaderFromNative(headersObject), callback);
    }

    public void httpPost(final String requestId, String path, Object headersObject, String body) {
        UPCallback<BytesResponse> callback = new UPCallback<BytesResponse>() {
            @Override
            public void callback(BytesResponse response) {
                // Handles responses the same way httpGet does, so scripts receive GET and POST
                // results in one form.
                httpCallback(requestId, "" + response.statusCode, response.data == null ? null : new String(response.data));
            }
        };

        NetUtil.doPost(requestId, path, null, null, NetUtil.getHeaderFromNative(headersObject), body, callback);
    }

    public void httpCallback(String requestId, String code, String body) {
        // requestId and code are inserted unchanged; only the body passes through
        // UrlEncoder.escape before going into the string literal.
        context.evaluateScript("com.priberix.Network.httpCallback(\"" + requestId + "\",\"" + code + "\",\"" + UrlEncoder.escape(body) + "\")");
    }
}
