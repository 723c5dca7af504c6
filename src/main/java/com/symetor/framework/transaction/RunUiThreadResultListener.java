package com.symetor.framework.transaction;

import android.os.Handler;
import android.os.Looper;

import com.symetor.framework.async.ResultListener;

import org.json.JSONObject;

/**
 * A ResultListener whose onResult runs on the main thread. The responses hand their failures to the
 * handleInner callbacks instead of throwing them; each reports the failure through onResult.
 */
public abstract class RunUiThreadResultListener implements ResultListener {

    private static final String RELOGIN_MESSAGE = "请重新登陆";
    private static final String BUSY_MESSAGE = "服务或网络繁忙，请稍后再试。如有疑问，请拨打95533咨询客服。";

    public void handleInnerTransException(TransactionException e) {
        postResult(null, e);
    }

    public void handleInnerTopError(TransactionException e) {
        postResult(null, e);
    }

    public void handleInnerDefaultException() {
        postResult(null, new TransactionException(BUSY_MESSAGE));
    }

    public void handleInnerParseError() {
        postResult(null, new TransactionException("服务响应非法！"));
    }

    /** A connection failure (no reply): the exception carries the code and the toast text. */
    public void handleInnerConnException(TransactionException e) {
        postResult(null, e);
    }

    /** As handleInnerDefaultException(), under the code of the failed transaction. */
    public void handleInnerDefaultException(String code) {
        postResult(null, new TransactionException(code, BUSY_MESSAGE, null));
    }

    /** The session has expired (701): the user has to sign in again. */
    public void handleInner701(TransactionRequest request) {
        postResult(null, new SecurityException("701", RELOGIN_MESSAGE, null));
    }

    /** The session was taken over (702): the user has to sign in again. */
    public void handleInner702(TransactionRequest request) {
        postResult(null, new SecurityException("702", RELOGIN_MESSAGE, null));
    }

    /**
     * The reply asks for a security check (its safeCode and safeData): a listener that can run
     * the check overrides this; by default the transaction ends with the check's code.
     */
    public void handleInnerTopSecurity(TransactionRequest request, JSONObject security, boolean retry) {
        String code = security == null ? null : security.optString("safeCode", null);
        postResult(null, new SecurityException(code, BUSY_MESSAGE, null));
    }

    /**
     * The reply carries a marketing node; the business part of the same reply still reaches
     * onResult. A listener that shows marketing overrides this.
     */
    public void handleInnerTopMarket(JSONObject response) {
    }

    protected void postResult(final Object result, final Exception e) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onResult(result, e);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onResult(result, e);
            }
        });
    }
}
