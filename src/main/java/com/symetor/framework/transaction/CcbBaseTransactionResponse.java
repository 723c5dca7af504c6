package com.symetor.framework.transaction;

import com.symetor.common.net.httpconnection.MbsResult;
import com.symetor.framework.async.ResultListener;
import com.google.gson.Gson;

/**
 * Base of every transaction response. A request makes a new instance of its response class and
 * hands it the reply with parseResult(result, request, txcode, listener): the instance keeps the
 * request, the transaction code and the listener (a RunUiThreadResultListener gets failures through
 * its handleInner callbacks instead of exceptions) and checks the reply in parseNormal. A reply
 * body alone goes to parseResult(String), which fills a new instance of the runtime class from the
 * JSON text by its field names.
 */
public abstract class CcbBaseTransactionResponse {

    protected transient String mTxcode;
    protected transient TransactionRequest mRequest;
    protected transient ResultListener mResultListener;
    protected transient boolean isUiThreadListener;

    public abstract Object parseNormal(MbsResult result);

    public Object parseResult(MbsResult result, TransactionRequest request, String txcode,
                              ResultListener listener) {
        mRequest = request;
        mTxcode = txcode;
        mResultListener = listener;
        isUiThreadListener = listener instanceof RunUiThreadResultListener;
        return parseNormal(result);
    }

    public Object parseResult(String result) {
        return new Gson().fromJson(result, getClass());
    }
}
