/*
 * Holds one garun call, split into module, service and method names, plus its argument array and a
 * flag for using the WebView-supplied GACallback.
 */
package com.priberix.gabridge.web.model;

import java.util.Arrays;

/**
 * garun 方法参数解析
 */

public class GARunModel {

    public String moduleName;           //模块名
    public String serviceName;          //服务名
    public String methodName;           //方法名
    /**
     * toString prints these elements through Arrays.toString, which gives "null" when the array is
     * null.
     */
    public Object[] params;          //参数
    public boolean isUseCallbackParam;  //使用webview提供的GACallback

    @Override
    public String toString() {
        return "GARunModel{" +
                "moduleName='" + moduleName + '\'' +
                ", serviceName='" + serviceName + '\'' +
                ", methodName='" + methodName + '\'' +
                ", params=" + Arrays.toString(params) +
                ", isUseCallbackParam=" + isUseCallbackParam +
                '}';
    }
}
