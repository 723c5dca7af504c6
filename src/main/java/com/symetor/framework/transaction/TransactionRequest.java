package com.symetor.framework.transaction;

import com.symetor.framework.async.ResultListener;
import com.symetor.framework.transaction.securityserver.ParameterExactUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Base of the transaction requests. A subclass declares its business fields as public fields marked
 * with {@link Parameter}, and sends them in send(), which returns the response that its response
 * class parsed from the reply. send(listener) runs send() on a worker thread and hands the outcome
 * to the listener; a RunUiThreadResultListener gets it on the main thread, and its failures reach
 * it through the handleInner callbacks (send() then returns null).
 */
public abstract class TransactionRequest {

    /** Marks a public field of a request as a parameter of the transaction. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Parameter {
        /** The parameter's name; the field's name when empty. */
        String name() default "";

        /** Whether the parameter is sent (empty) when the field is null. */
        boolean required() default false;

        /** The charset that the value is URL-encoded in; not encoded when empty. */
        String charset() default "";
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "CcbTransaction");
            t.setDaemon(true);
            return t;
        }
    });

    protected Class responseClass;
    /** The socket timeout (ms) of this request; 0 keeps the connection's default. */
    protected int mRequestTimeOutOffset;
    protected final HashMap<String, String> mHeaders = new HashMap<String, String>();
    private String mUrl;
    protected ResultListener mListener;

    public TransactionRequest(Class responseClass) {
        this.responseClass = responseClass;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /** The headers of this request, sent besides the request family's own. */
    public Map getHeaders() {
        return new HashMap<String, String>(mHeaders);
    }

    /** Whether the transaction reports to the user (its listener runs on the main thread). */
    public boolean isShowUi() {
        return mListener instanceof RunUiThreadResultListener;
    }

    /** The request's parameters: each public {@link Parameter} field, by its name. */
    public HashMap toMap() {
        return new HashMap(ParameterExactUtils.getRequestParams(this, getClass()));
    }

    protected abstract CcbBaseTransactionResponse send() throws TransactionException;

    public void send(final ResultListener listener) {
        mListener = listener;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                CcbBaseTransactionResponse response;
                try {
                    response = send();
                } catch (Exception e) {
                    deliver(listener, null, e);
                    return;
                }
                // A RunUiThreadResultListener that got a null response has been told already.
                if (response != null || !(listener instanceof RunUiThreadResultListener)) {
                    deliver(listener, response, null);
                }
            }
        });
    }

    private static void deliver(ResultListener listener, Object result, Exception e) {
        if (listener == null) {
            return;
        }
        if (listener instanceof RunUiThreadResultListener) {
            ((RunUiThreadResultListener) listener).postResult(result, e);
        } else {
            listener.onResult(result, e);
        }
    }
}
