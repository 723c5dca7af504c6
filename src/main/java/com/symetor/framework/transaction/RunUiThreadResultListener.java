package com.symetor.framework.transaction;

import android.os.Handler;
import android.os.Looper;

/**
 * A ResultListener whose onResult runs on the main thread. The responses hand their failures to the
 * handleInner callbacks instead of throwing them; each reports the failure through onResult.
 */
public abstract class RunUiThreadResultListener implements ResultListener {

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
