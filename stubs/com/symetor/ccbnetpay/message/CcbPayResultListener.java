/* Stand-in for the bank's net-pay SDK (its result callback), which no registry serves. */
package com.symetor.ccbnetpay.message;

import java.util.Map;

public interface CcbPayResultListener {
    void onSuccess(Map<String, String> resultMap);

    void onFailed(String error);
}
