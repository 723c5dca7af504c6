package com.wm.priberix.business.event;

import com.priberix.framework.network.http.BasePo;

/**
 * Posted when a request a native link started has answered: its URL, the answer, and the result
 * code ("0000" on success) with the message.
 */
public class RequestResultEvent extends BaseEvent {
    private final String url;
    private final BasePo result;
    private final String resultCode;
    private final String message;

    public RequestResultEvent(String url, BasePo result, String resultCode, String message) {
        this.url = url;
        this.result = result;
        this.resultCode = resultCode;
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public String getResultCode() {
        return resultCode;
    }
}
