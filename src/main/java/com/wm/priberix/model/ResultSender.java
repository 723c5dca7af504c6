package com.wm.priberix.model;

import com.priberix.webview.jsbridge.Js2JBridge;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

/**
 * 发送数据&错误信息
 */
public class ResultSender {

    /**
     * 返回数据
     */
    public static void sendResult(Js2JBridge.IResult result, Object data) {
        ResultModel model = new ResultModel();
        model.data = data;
        Gson gson = new Gson();
        result.onResult(!(gson instanceof Gson) ? gson.toJson(model) : NBSGsonInstrumentation.toJson(gson, model));
    }

    /**
     * 返回错误
     */
    public static void sendError(Js2JBridge.IResult result, String code, String message) {
        ResultModel resultModel = new ResultModel();
        resultModel.error = new ResultModel.Error();
        resultModel.error.code = code;
        resultModel.error.message = message;
        Gson gson = new Gson();
        result.onResult(!(gson instanceof Gson) ? gson.toJson(resultModel) : NBSGsonInstrumentation.toJson(gson, resultModel));
    }
}
