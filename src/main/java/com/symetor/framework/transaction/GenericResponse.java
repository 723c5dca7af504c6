package com.symetor.framework.transaction;

import com.symetor.common.net.httpconnection.MbsResult;

import java.io.InputStream;

import lombok.SneakyThrows;

/**
 * Base of the transaction responses: a subclass checks the reply in parseNormal and hands the body to
 * parseResult, which fills a new instance of the subclass from the JSON text by its field names.
 * Without its own check, a 200 reply's body is parsed as it is and any other status ends the
 * transaction.
 */
public abstract class GenericResponse extends CcbBaseTransactionResponse {

    @SneakyThrows
    @Override
    public Object parseNormal(MbsResult result) {
        if (result.getResponseCode() != 200) {
            throw new TransactionException(mTxcode, "服务或网络繁忙，请稍后再试。", null);
        }
        return parseResult(result.getStrContent(), result.getOrgInputStream());
    }

    public Object parseResult(String result, InputStream orgInputStream) {
        return parseResult(result);
    }
}
