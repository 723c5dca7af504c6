package com.symetor.framework.transaction;

/**
 * A failed transaction: the gateway's error code (often "TXCODE.ERRCODE") and the message shown to the user.
 */
public class TransactionException extends Exception {

    private String code;

    public TransactionException(String message) {
        super(message);
    }

    public TransactionException(String code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
