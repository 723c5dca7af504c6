package com.wm.priberix.business.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state read from ConnectivityManager. getNetworkType names the active network
 * ("WIFI", "MOBILE", "OTHER") or "NONE".
 */
public class NetworkUtil extends com.priberix.framework.utils.NetworkUtil {

    private static volatile String lastNetworkType;

    public static String getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        String type;
        if (info == null || !info.isConnected()) {
            type = "NONE";
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            type = "WIFI";
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            type = "MOBILE";
        } else {
            type = "OTHER";
        }
        lastNetworkType = type;
        return type;
    }

    /** Forgets the remembered network type so that the next read asks the system again. */
    public static void refreshNetworkState() {
        lastNetworkType = null;
    }
}
