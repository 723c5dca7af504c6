package com.wm.priberix.business.http;

/**
 * Handle of a request in flight: after cancel() its callback is no longer called.
 */
public class RequestController {
    private volatile boolean canceled;

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
