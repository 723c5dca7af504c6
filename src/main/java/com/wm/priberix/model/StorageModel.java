package com.wm.priberix.model;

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
 * Js 方法模型
 */
@JsClass(name = "storage")
public class StorageModel extends AuthInjectModel {

    @JsMethod(injectJs = false)
    public String getSync(String result) {
        try {
            JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();

            JsonElement keyElement = jsonObject.get("key");
            if (keyElement == null || keyElement.isJsonNull()) {
                return null;
            }

            String key = keyElement.getAsString();

            return GAStorage.getInstance().get(key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @JsMethod(injectJs = false, isAsync = true)
    public void get(String result, IResult bridgeResult) {

        if (StringUtil.isEmpty(result)) {
            failed(bridgeResult, "6001", "\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }

        if (!GsonUtil.isValidateJson(result)) {
            failed(bridgeResult, "6002", "");
            return;
        }

        JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();

        JsonElement keyElement = jsonObject.get("key");
        if (keyElement == null || keyElement.isJsonNull()) {
            failed(bridgeResult, "6003", String.format("\u65b9\u6cd5\u53c2\u6570key:%1$s\u4e0d\u5b58\u5728", "key"));
            return;
        }
        String key = keyElement.getAsString();

        success(bridgeResult, GAStorage.getInstance().get(key));
    }

    @JsMethod(injectJs = false, isAsync = true)
    public void set(String result, IResult bridgeResult) {

        if (StringUtil.isEmpty(result)) {
            failed(bridgeResult, "6001", "\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }

        if (!GsonUtil.isValidateJson(result)) {
            failed(bridgeResult, "6002", "");
            return;
        }

        JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();

        JsonElement keyElement = jsonObject.get("key");
        if (keyElement == null || keyElement.isJsonNull()) {
            failed(bridgeResult, "6003", String.format("\u65b9\u6cd5\u53c2\u6570key:%1$s\u4e0d\u5b58\u5728", "key"));
            return;
        }

        JsonElement valueElement = jsonObject.get("value");
        if (valueElement == null || valueElement.isJsonNull()) {
            failed(bridgeResult,
                "6003",
                String.format("\u65b9\u6cd5\u53c2\u6570key:%1$s\u4e0d\u5b58\u5728", "value"));
            return;
        }
        String key = keyElement.getAsString();
        String value = valueElement.getAsString();

        GAStorage.getInstance().set(key, value);
        success(bridgeResult, null);
    }

    @JsMethod(injectJs = false, isAsync = true)
    public void remove(String result, IResult bridgeResult) {

        if (StringUtil.isEmpty(result)) {
            failed(bridgeResult, "6001", "\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }

        if (!GsonUtil.isValidateJson(result)) {
            failed(bridgeResult, "6002", "");
            return;
        }

        JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();

        JsonElement keyElement = jsonObject.get("key");
        if (keyElement == null || keyElement.isJsonNull()) {
            failed(bridgeResult, "6003", String.format("\u65b9\u6cd5\u53c2\u6570key:%1$s\u4e0d\u5b58\u5728", "key"));
            return;
        }
        String key = keyElement.getAsString();

        GAStorage.getInstance().remove(key);
        success(bridgeResult, null);
    }
}
