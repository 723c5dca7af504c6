package com.wm.priberix.business.stat;

import android.text.TextUtils;

import java.util.Map;

public class ParamUtil {

    /**
     * Get param for key from params
     * @param params
     * @param key
     * @return
     */
    public static String getSafeValue(Map<String, String> params, String key) {
        if (params == null) {
            return "";
        }

        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String value = params.get(key);
        return value == null ? "" : value;
    }
}
