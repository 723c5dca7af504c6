package com.priberix.setting.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

/**
 * The UnionPay app's (云闪付) free-pay signing. The signing itself is the UnionPay app's service, which is not here: a plain
 * stand-in, {@link #sign} starts nothing, so no contract is signed. {@link #dealResult} reads a signing result that comes
 * back through onActivityResult (status_code, authcode, errorcode, errormsg) into a map.
 */
public class UnionYsfUtil {
    public static final String STATUS_CODE = "status_code";

    public static void sign(Activity activity) {
        // stand-in: the UnionPay app's signing service is not available, nothing is signed
    }

    /** The result's extras, or null when the intent is no signing result (it carries no status_code). */
    public static HashMap<String, String> dealResult(Intent data) {
        if (data == null || data.getExtras() == null || !data.hasExtra(STATUS_CODE)) {
            return null;
        }
        Bundle extras = data.getExtras();
        HashMap<String, String> map = new HashMap<>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            map.put(key, value == null ? null : String.valueOf(value));
        }
        return map;
    }
}
