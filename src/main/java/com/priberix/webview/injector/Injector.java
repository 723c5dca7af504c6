/*
 * Scripts are filed by run time through injectJs; injectObject reflects over a model's public
 * methods, keys each JsMethod one as "className.name" and registers the injector with the page's
 * bridge; onCallback parses a page call, finds its target by the same key and invokes it according
 * to its parameter count.
 */
package com.priberix.webview.injector;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.priberix.webview.jsbridge.BaseJsModel;
import com.priberix.webview.jsbridge.Js2JBridge;
import com.priberix.webview.utils.Log;
import com.priberix.webview.webview.WebViewPage;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A page's injector: the scripts put into the page (injectHolder) and the models whose {@link JsMethod} methods
 * the page calls through the bridge. A call is JSON {"className": ..., "method": ..., "data": ...}; the method gets
 * the data as JSON text.
 */
public class Injector implements IInjector, Js2JBridge.IBridge {
    public final InjectHolder injectHolder = new InjectHolder();
    /** The synchronous methods the page may call. */
    public final List<BaseJsModel> methods = new ArrayList<>();
    /** The asynchronous ones. */
    public final List<BaseJsModel> methodsAsync = new ArrayList<>();

    private final WebViewPage webViewPage;
    /**
     * Maps "className.name" to {model, Method}; a later model with the same key replaces the
     * earlier target.
     */
    private final Map<String, Object[]> targets = new HashMap<>();
    /**
     * Keeps the injector from being added to the bridge more than once, however many models are
     * injected.
     */
    private boolean bridgeAdded;

    public Injector(WebViewPage webViewPage) {
        this.webViewPage = webViewPage;
    }

    @Override
    public void injectJs(TYPE type, String script) {
        // Null or empty scripts are dropped; the holder makes a list for every TYPE, so get finds
        // one here.
        if (!TextUtils.isEmpty(script)) {
            injectHolder.mInjectors.get(type).add(script);
        }
    }

    /** Makes the model's {@link JsMethod} methods callable from the page. */
    @Override
    public synchronized void injectObject(Object model) {
        if (model == null) {
            return;
        }
        JsClass jsClass = model.getClass().getAnnotation(JsClass.class);
        // Without JsClass the simple class name is the prefix; with JsClass at its default "" a
        // method show is keyed ".show", which also matches a call that leaves out className.
        String className = jsClass != null ? jsClass.name() : model.getClass().getSimpleName();
        for (Method method : model.getClass().getMethods()) {
            JsMethod jsMethod = method.getAnnotation(JsMethod.class);
            if (jsMethod == null) {
                continue;
            }
            String name = TextUtils.isEmpty(jsMethod.name()) ? method.getName() : jsMethod.name();
            BaseJsModel jsModel = new BaseJsModel(className, name).setAsync(jsMethod.isAsync());
            (jsMethod.isAsync() ? methodsAsync : methods).add(jsModel);
            targets.put(key(className, name), new Object[]{model, method});
        }
        if (!bridgeAdded) {
            bridgeAdded = true;
            webViewPage.jsBridge.js2JBridge.addCallbackListener(this);
        }
    }

    private static String key(String className, String method) {
        return (className == null ? "" : className) + "." + method;
    }

    /** Runs the model method the call names; false when no model has it. */
    @Override
    public boolean onCallback(String json, Js2JBridge.IResult result) {
        JsonObject call;
        try {
            // Text that isn't JSON, or JSON that isn't an object, answers false instead of
            // throwing.
            call = new JsonParser().parse(json).getAsJsonObject();
        } catch (Exception e) {
            return false;
        }
        String className = text(call.get("className"));
        String methodName = text(call.get("method"));
        Object[] target;
        // Read under the same lock as injectObject, since targets is a plain HashMap.
        synchronized (this) {
            target = targets.get(key(className, methodName));
        }
        if (target == null) {
            return false;
        }
        JsonElement data = call.get("data");
        // Data {"a":1} arrives as the text {"a":1}, a string "hi" as hi without quotes, 5 as "5",
        // and missing or null data as "".
        String args = data == null || data.isJsonNull() ? "" : (data.isJsonPrimitive() ? data.getAsString() : data.toString());
        Method method = (Method) target[1];
        try {
            Class<?>[] types = method.getParameterTypes();
            // With two parameters the method answers through result itself; otherwise its return
            // value, with null turned into "", is passed to result.
            if (types.length == 2) {
                method.invoke(target[0], args, result);
            } else {
                Object answer = types.length == 1 ? method.invoke(target[0], args) : method.invoke(target[0]);
                if (result != null) {
                    result.onResult(answer == null ? "" : String.valueOf(answer));
                }
            }
        } catch (Exception e) {
            Log.d(e.toString());
            // A failed invoke is logged and rethrown, so the caller gets an exception rather than
            // false.
            throw new RuntimeException(e);
        }
        return true;
    }

    private static String text(JsonElement element) {
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }
}
