/* Stand-in for the CCB wallet SDK (com.ralmetra.api), which no registry serves (the code holds its utils): no bank service
   is reachable here, so initialisation fails and no H5 product opens. */
package com.ralmetra.api;

import java.util.Map;

public interface SDKInitListener {
    void onSuccess(String successInfo);

    void onFailed(String failedInfo);

    void invokeOtherSDKWithHandle(String eventId, String params, ResponseThirdSDKListener listener);

    void invokeOtherSDKWithHandle(String productId, String sceneId, String params, Map parameter);

    void onReceiveH5Result(String params);
}
