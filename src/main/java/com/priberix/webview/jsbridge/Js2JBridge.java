/*
 * Dispatches page-to-Java calls that arrive as prompt messages to a list of registered handlers.
 * jscb_async messages confirm the prompt at once and send the handler's answer back later through
 * onCallBack. jscb_sync messages answer by confirming the prompt with the result. Handlers are
 * tried in list order and the first returning true ends the search. Thrown exceptions or an
 * unclaimed call are reported through the same result as error JSON.
 */
package com.priberix.webview.jsbridge;

import android.net.Uri;

import com.priberix.webview.webview.IWebViewPage;
import com.priberix.webview.webview.compat.JsPromptResult;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 中心化管理js call java
 */
public class Js2JBridge {


    public interface IResult {
        void onResult(String result);
    }

    public interface IBridge {
        boolean onCallback(String json, IResult result);
    }

    /**
     * Handlers in dispatch order; addCallbackListener with first set puts one at the head.
     */
    LinkedList<IBridge> callbacks = new LinkedList<>();

    IWebViewPage webViewPage;

    public Js2JBridge(IWebViewPage webViewPage) {
        this.webViewPage = webViewPage;
    }


    public boolean onReceiveMessage(String json, final JsPromptResult jsPromptResult) {
        if (BridgeUtils.isAsyncJsCb(json)) {
            //异步

            if (jsPromptResult != null) {
                // Confirming first lets the page's prompt call return at once; the real answer
                // comes later through onCallBack.
                jsPromptResult.confirm("");
            }

            Gson gson = new Gson();
            final HashMap<String, Object> map = !(gson instanceof Gson) ? gson.fromJson(json, HashMap.class) : NBSGsonInstrumentation.fromJson(gson, json, HashMap.class);
            // Only the first entry is used; an empty object makes next() throw
            // NoSuchElementException. That entry's value, re-serialized to JSON, is what handlers
            // receive.
            final Map.Entry<String, Object> valueMap = map.entrySet().iterator().next();
            Gson gson1 = new Gson();
            Object data = valueMap.getValue();
            json = !(gson1 instanceof Gson) ? gson1.toJson(data) : NBSGsonInstrumentation.toJson(gson1, data);
            final IResult iResult = new IResult() {
                @Override
                public void onResult(String result) {
                    Gson gson = new Gson();
                    // The entry keeps its key and takes the result as a JSON string, so answering
                    // ok turns {"k":{...}} into {"k":"\"ok\""} before it is sent back.
                    valueMap.setValue(!(gson instanceof Gson) ? gson.toJson(result) : NBSGsonInstrumentation.toJson(gson, result));
                    Gson gson1 = new Gson();
                    onCallBack(!(gson1 instanceof Gson) ? gson1.toJson(map) : NBSGsonInstrumentation.toJson(gson1, map));
                }
            };
            for (IBridge iBridge : callbacks) {
                try {
                    if (iBridge.onCallback(json, iResult)) {
                        return true;
                    }
                } catch (Exception e) {
                    // A handler that throws ends the search and reports code 1000 with its stack
                    // trace.
                    ExcepExecutor.execute(iResult, ExcepExecutor.Code.ERROR_BRIDGE_OR_SYSTEM, e);
                    return true;
                }
            }
            // No handler claimed the call, so code 1001 is reported; the message still counts as
            // handled.
            ExcepExecutor.execute(iResult, ExcepExecutor.Code.METHOD_NOT_EXIST, ExcepExecutor.Excep.METHOD_NOT_EXIST);
            return true;
        } else if (BridgeUtils.isSyncJsCb(json)) {

            // Only the prefix form "jscb_sync:" is stripped; the rest reaches handlers unchanged.
            json = json.replace("jscb_sync:", "");
            final IResult iResult = new IResult() {
                @Override
                public void onResult(String result) {
                    if (jsPromptResult != null) {
                        // The result string becomes the prompt's return value in the page.
                        jsPromptResult.confirm(result);
                    }
                }
            };

            for (IBridge bridge : callbacks) {
                try {
                    if (bridge.onCallback(json, iResult)) {
                        return true;
                    }
                } catch (Exception e) {
                    ExcepExecutor.execute(iResult, ExcepExecutor.Code.ERROR_BRIDGE_OR_SYSTEM, e);
                    return true;
                }
            }

            ExcepExecutor.execute(iResult, ExcepExecutor.Code.METHOD_NOT_EXIST, ExcepExecutor.Excep.METHOD_NOT_EXIST);
            return true;

        }

        // Messages with neither marker are left for the Java-request reply matcher.
        return false;
    }


    public void addCallbackListener(IBridge iBridge) {
        addCallbackListener(iBridge, false);
    }

    /**
     * @param iBridge
     * @param first   为true时插入到队首
     */
    public void addCallbackListener(IBridge iBridge, boolean first) {
        if (!first) {
            callbacks.add(iBridge);
        } else {
            // push adds at the head, so this handler is asked before all earlier ones.
            callbacks.push(iBridge);
        }
    }

    public void removeCallbackListener(IBridge iMethodCall) {
        callbacks.remove(iMethodCall);
    }


    /**
     * 转义特殊char后回调js
     */
    public void onCallBack(String data) {

        // Backslashes are doubled first; done later, this would also double the backslashes added
        // for quotes and line breaks.
        data = data.replace("\\", "\\\\") //   \ -> \\
                .replace("\"", "\\\"") //  " -> \"
                .replace("'", "\\'") //  ' -> \'
                .replace("\n", "\\n") //   换行
                .replace("\r", "\\r") //  Retorno de carro
                .replace("\f", "\\f") //  换页
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");

        // The escaped text is then percent-encoded, e.g. a"b becomes a\"b and then a%5C%22b.
        data = Uri.encode(data);
        BridgeUtils.excuteJs(webViewPage, "javascript:window._androidBridge.onJsCallback('" + data + "')");
    }
}
