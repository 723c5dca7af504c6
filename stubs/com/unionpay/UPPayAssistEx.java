/* Stand-in for the UnionPay payment plugin (com.unionpay), which no registry serves: no payment plugin is installed here,
   so a payment is never started and nothing is paid. */
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {
    public static final int PLUGIN_NOT_FOUND = -1;

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        return PLUGIN_NOT_FOUND;
    }

    public static int startSEPay(Context context, String spId, String sysProvider, String orderInfo, String mode, String seType) {
        return PLUGIN_NOT_FOUND;
    }

    public static int getSEPayInfo(Context context, UPQuerySEPayInfoCallback callback) {
        if (callback != null) {
            callback.onError("-1", "no Samsung/Huawei pay here", "", "");
        }
        return PLUGIN_NOT_FOUND;
    }
}
