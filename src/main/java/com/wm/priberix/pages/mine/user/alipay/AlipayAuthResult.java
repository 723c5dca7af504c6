/*
 * Lets PayResult read the raw map, then splits its result text on '&' and each pair at its first
 * '=', keeping only the three known keys; unknown keys are ignored and a repeated key keeps its
 * last value. An empty result leaves all three fields null.
 */
package com.wm.priberix.pages.mine.user.alipay;

import android.text.TextUtils;

import com.wm.priberix.pages.pay.bean.PayResult;

import java.util.Map;

/**
 * Alipay AuthTask.authV2's answer: resultStatus (9000 done, 6001 cancelled, others failed), memo, and result,
 * a "key=value&key=value" text that holds result_code (200 on success), auth_code and user_id.
 * With removeBrackets, a value's surrounding quotes or braces are dropped.
 */
public class AlipayAuthResult extends PayResult {
    private String resultCode;
    private String authCode;
    private String alipayUserId;

    public AlipayAuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        super(rawResult);
        String result = getResult();
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            // A value of 0 or less skips a pair with no '=' or with an empty key; since only the
            // first '=' splits, "a=b=c" gives key a and value "b=c".
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (removeBrackets) {
                value = removeBrackets(value);
            }
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("auth_code".equals(key)) {
                authCode = value;
            } else if ("user_id".equals(key)) {
                alipayUserId = value;
            }
        }
    }

    /**
     * Strips one matching outer pair only: "\"x\"" and "{x}" both give x, "\"x}" is left as is,
     * and a one-character value comes back unchanged.
     */
    private static String removeBrackets(String value) {
        if (value.length() >= 2) {
            char first = value.charAt(0);
            char last = value.charAt(value.length() - 1);
            if ((first == '"' && last == '"') || (first == '{' && last == '}')) {
                return value.substring(1, value.length() - 1);
            }
        }
        return value;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAlipayUserId() {
        return alipayUserId;
    }
}
