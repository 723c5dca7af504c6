package com.symetor.framework.util;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's public parameters that the requests send.
 */
public class PublicRequestParamterUtil {

    private static final PublicRequestParamterUtil INSTANCE = new PublicRequestParamterUtil();

    public static PublicRequestParamterUtil getInstance() {
        return INSTANCE;
    }

    /** The device's id (its Android id); "" without a context. */
    public String getDeviceId() {
        Context context = CcbContextUtils.getCcbContext();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
