/*
 * Formats bridge errors as a JSON string with a tag, an error code and the quoted stack trace, and
 * can hand it to a result callback.
 */
package com.priberix.webview.jsbridge;

import android.util.Log;

import org.json.JSONObject;

/**
 * 异常处理
 */
public class ExcepExecutor {


    public static final String TAG = "DM_BRIDGE_ERROR";


    public static String execute(String code, Exception e) {
        // The code is inserted unquoted, so it appears as a number, e.g. "code":1001.
        return String.format("{\"TAG\":\"%s\",\"error\":{\"code\":%s,\"message\":%s}}", TAG, code, JSONObject.quote(Log.getStackTraceString(e)));
    }

    public static void execute(Js2JBridge.IResult result, String code, Exception e) {
        result.onResult(execute(code, e));
    }

    public static class Code {
        public final static String ERROR_BRIDGE_OR_SYSTEM = "1000";
        public final static String METHOD_NOT_EXIST = "1001";
    }


    public static class Excep {
        /**
         * A single shared instance, so its stack trace is the one captured when this class was
         * initialized.
         */
        public static final Exception METHOD_NOT_EXIST = new RuntimeException("method not exist");
    }

}
