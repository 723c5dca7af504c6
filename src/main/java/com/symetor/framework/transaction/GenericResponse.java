package com.symetor.framework.transaction;

import com.symetor.common.net.httpconnection.MbsResult;
import com.google.gson.Gson;

import java.io.InputStream;

/**
 * Base of the transaction responses: a subclass checks the reply in parseNormal and hands the body to
 * parseResult, which fills a new instance of the subclass from the JSON text by its field names.
 */
public abstract class GenericResponse {

    protected String mTxcode;

    public abstract Object parseNormal(MbsResult result);

    public Object parseResult(String result, InputStream orgInputStream) {
        return parseResult(result);
    }

    public Object parseResult(String result) {
        return new Gson().fromJson(result, getClass());
    }
}
