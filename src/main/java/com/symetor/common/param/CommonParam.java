package com.symetor.common.param;

import android.content.Context;
import android.content.SharedPreferences;

import com.symetor.framework.util.CcbContextUtils;

/**
 * The bank's common technical parameters (each a JSON text under its name), as the client keeps
 * them in its private store "mbsCommonParam".
 */
public class CommonParam {

    private static final String FILE_NAME = "mbsCommonParam";

    /** The parameter's JSON text, or null when the client has none of that name. */
    public static String getParamValue(String name) {
        Context context = CcbContextUtils.getCcbContext();
        if (context == null) {
            return null;
        }
        SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return preferences.getString(name, null);
    }
}
