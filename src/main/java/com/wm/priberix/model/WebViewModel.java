package com.wm.priberix.model;

import android.app.Activity;
import android.content.Context;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.GsonUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.gastorage.GAStorage;
import com.priberix.webview.injector.JsClass;
import com.priberix.webview.injector.JsMethod;
import com.priberix.webview.jsbridge.Js2JBridge.IResult;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 控制当前WebView
 */
@JsClass(name = "")
public class WebViewModel extends AuthInjectModel {

    private static final String KEY_CONTEXT = "";

    private Context mContext;

    public WebViewModel(Context context) {
        mContext = context;
    }

    @JsMethod(injectJs = false)
    public String getContextSync() {
        return GAStorage.getInstance().get(KEY_CONTEXT);
    }

    @JsMethod(injectJs = false, isAsync = true)
    public void getContext(String result, IResult bridgeResult) {
        success(bridgeResult, GAStorage.getInstance().get(KEY_CONTEXT));
    }

    @JsMethod(injectJs = false, isAsync = true)
    public void setContext(String result, IResult bridgeResult) {

        if (StringUtil.isEmpty(result)) {
            failed(bridgeResult, "6001", "\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }

        if (!GsonUtil.isValidateJson(result)) {
            failed(bridgeResult, "6002", "");
            return;
        }

        JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();

        JsonElement context = jsonObject.get("context");
        if (context == null || context.isJsonNull()) {
            failed(bridgeResult,
                "6003",
                String.format("\u65b9\u6cd5\u53c2\u6570key:%1$s\u4e0d\u5b58\u5728", "context"));
            return;
        }

        try {
            String stringContext;
            if (context.isJsonObject() || context.isJsonArray()) {
                stringContext = GsonUtil.toJson(context);
            } else {
                stringContext = context.getAsString();
            }

            GAStorage.getInstance().set(KEY_CONTEXT, stringContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JsMethod(injectJs = false, isAsync = true)
    public void setScreenBright(String result, IResult bridgeResult) {
        if (StringUtil.isEmpty(result)) {
            failed(bridgeResult, "6001", "\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }

        if (!GsonUtil.isValidateJson(result)) {
            failed(bridgeResult, "6002", "");
            return;
        }

        JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();

        JsonElement bright = jsonObject.get("bright");
        if (bright == null || bright.isJsonNull()) {
            failed(bridgeResult, "6003", String.format("\u65b9\u6cd5\u53c2\u6570key:%1$s\u4e0d\u5b58\u5728", "bright"));
            return;
        }

        String brightStr = bright.getAsString();

        try {
            if ("-1".equals(brightStr)) {
                AndroidUtil.stopHighlight((Activity) mContext);
            } else {
                AndroidUtil.setScreenBrightness((Activity) mContext, Float.parseFloat(brightStr));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JsMethod(injectJs = false, isAsync = true)
    public void setBounce(String result, IResult bridgeResult) {

    }
}
