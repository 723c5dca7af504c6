/*
 * Callback for a location request: either a result, or an error code with its message.
 */
package com.priberix.map.common.listener;

import com.priberix.map.common.bean.GALocationResult;

public interface OnLocatedListener {
    void onLocated(GALocationResult locationResult);

    void onError(int errorCode, String errorMessage);
}
