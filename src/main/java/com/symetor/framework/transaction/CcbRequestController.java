package com.symetor.framework.transaction;

/**
 * Keeps the last connection failure of each worker thread, as MbsRequest met it, and names it as
 * the sub code of the failed transaction's error code ("TXCODE.SUBCODE").
 */
public class CcbRequestController {

    private static final CcbRequestController INSTANCE = new CcbRequestController();

    private final ThreadLocal<Exception> lastConnError = new ThreadLocal<Exception>();

    private CcbRequestController() {
    }

    public static CcbRequestController getInstance() {
        return INSTANCE;
    }

    /** Called by the connection when a request on this thread found no reply (null: it got one). */
    public void onConnResult(Exception connError) {
        lastConnError.set(connError);
    }

    /** The sub code of this thread's last connection failure: the failure's kind, or null. */
    public String getConnErrorCode(String txCode) {
        Exception e = lastConnError.get();
        return e == null ? null : e.getClass().getSimpleName();
    }
}
