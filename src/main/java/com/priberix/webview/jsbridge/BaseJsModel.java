/*
 * Describes a JS-callable model by class name, method and async flag, with chainable setters. The
 * static isModel matches an incoming version string against the model's JsClass name or simple
 * class name. handle is the default handler and answers with an empty result.
 */
package com.priberix.webview.jsbridge;

import com.priberix.webview.injector.JsClass;

import java.io.Serializable;

public class BaseJsModel implements Serializable {

    /**
     * js类名
     * 可通过 JsClass name 指定新的名字
     */
    public String className;

    /**
     * js方法名
     */
    public String method;

    /**
     * 同步或异步
     * true:异步
     */
    public boolean isAsync = false;

    public BaseJsModel() {
    }

    public BaseJsModel(String className, String method) {
        this.className = className;
        this.method = method;
    }

    public BaseJsModel setClassName(String jsName) {
        this.className = jsName;
        return this;
    }

    public BaseJsModel setMethod(String method) {
        this.method = method;
        return this;
    }

    public BaseJsModel setAsync(boolean isAsync) {
        this.isAsync = isAsync;
        return this;
    }

    public static boolean isModel(String version, String cmd, Class model) {

        if (version == null) {
            return false;
        }

        JsClass jsClass = (JsClass) model.getAnnotation(JsClass.class);
        String name = jsClass != null ? jsClass.name() : model.getSimpleName();

        //sdk中为JsModel 实体类中为 xxxModel  所以这里匹配时需要过滤Model 去除
        if (name.replace("Model", "").equalsIgnoreCase(version)) {
            return true;
        }

        return false;
    }

    public boolean handle(String args, Js2JBridge.IResult result) {

        // The default answers an empty string and returns false, reporting the request as not
        // handled.
        if (result != null) {
            result.onResult("");
        }

        return false;
    }

    /**
     * 是否该model
     */
    public boolean isModel(String version, String cmd) {
        // getClass() is the runtime class, so a subclass is matched by its own name or annotation.
        return isModel(version, cmd, getClass());
    }
}
