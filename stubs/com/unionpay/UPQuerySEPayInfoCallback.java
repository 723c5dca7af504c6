/* Stand-in for the UnionPay payment plugin (com.unionpay), which no registry serves: no payment plugin is installed here,
   so a payment is never started and nothing is paid. */
package com.unionpay;

import android.os.Bundle;

public interface UPQuerySEPayInfoCallback {
    void onResult(String seName, String seType, int status, Bundle extra);

    void onError(String errCode, String errCodeDes, String msg, String errMsg);
}
