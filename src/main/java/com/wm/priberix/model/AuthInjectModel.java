/*
 * Sends results back to a JavaScript bridge callback as JSON built from a ResultModel. success
 * fills data, and failed fills an error with a code and a message.
 */
package com.wm.priberix.model;

import com.priberix.webview.injector.BaseInjectModel;
import com.priberix.webview.jsbridge.Js2JBridge;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

public class AuthInjectModel extends BaseInjectModel {
    /**
     * 成功回调
     */
    public void success(Js2JBridge.IResult cb, Object data) {
        ResultModel model = new ResultModel();
        model.data = data;
        Gson gson = new Gson();
        // gson is always a Gson, so the ternary always takes the NBSGsonInstrumentation.toJson
        // branch.
        cb.onResult(!(gson instanceof Gson) ? gson.toJson(model) : NBSGsonInstrumentation.toJson(gson, model));
    }

    /**
     * 失败回调
     */
    public void failed(Js2JBridge.IResult cb, String code, String message) {
        // data is left unset here, just as success leaves error unset, so each reply carries only
        // one of the two.
        ResultModel model = new ResultModel();
        model.error = new ResultModel.Error();
        model.error.code = code;
        model.error.message = message;
        Gson gson = new Gson();
        cb.onResult(!(gson instanceof Gson) ? gson.toJson(model) : NBSGsonInstrumentation.toJson(gson, model));
    }
}
