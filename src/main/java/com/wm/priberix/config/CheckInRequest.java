/*
 * Sends a check-in setting: postCheckIn wraps opera in SetCheckInParams, posts its JSON to the
 * check-in status endpoint, and hands the BasePo-typed reply to the caller's listener.
 */
package com.wm.priberix.config;

import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.SetCheckInParams;

public class CheckInRequest {

    /**
     * 提交签到设置
     *
     * @param opera
     * @param listener
     */
    public static void postCheckIn(int opera, RequestListener<BasePo> listener) {
        SetCheckInParams params = new SetCheckInParams(opera);
        RequestManager.getInstance().post(ApiEndpoints.CheckInUrls.setCheckInStatusUrl, params.toJsonString(), BasePo.class, listener);
    }

}
