package com.wm.priberix.model;

import android.text.TextUtils;

import com.priberix.gaauthentication.GAAuth;
import com.priberix.webview.injector.JsClass;
import com.priberix.webview.injector.JsMethod;
import com.priberix.webview.jsbridge.BaseJsModel;
import com.priberix.webview.webview.WebViewPage;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.util.Collection;

/**
 * 显示授权列表
 */
@JsClass(name = "")
public class MethodListModel extends AuthInjectModel {

    WebViewPage webViewPage;

    public MethodListModel(WebViewPage webViewPage) {
        this.webViewPage = webViewPage;
    }

    @JsMethod(name = "_methodList" )
    public String methods() {
        String appApis = GAAuth.INSTANCE.getAppApis();

        if (!TextUtils.isEmpty(appApis) && !appApis.equals("[]")) {
            return appApis;
        }
        AuthApis apis = new AuthApis();

        for (BaseJsModel methodModel : webViewPage.injector.methods) {
            apis.obtainDomainList(methodModel.className).addSyncMethod(methodModel.method);
        }
        for (BaseJsModel methodModel : webViewPage.injector.methodsAsync) {
            apis.obtainDomainList(methodModel.className).addMethod(methodModel.method);
        }
        Gson gson = new Gson();
        Collection<AuthApis.Api> collection = apis.apis.values();
        if (!(gson instanceof Gson)) {
            return gson.toJson(collection);
        }
        return NBSGsonInstrumentation.toJson(gson, collection);
    }

}
