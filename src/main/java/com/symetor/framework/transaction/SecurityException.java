package com.symetor.framework.transaction;

/**
 * A transaction ended by the session or security layer (701/702: sign in again, or a security
 * check the reply asks for), with the gateway's code and the message shown to the user.
 */
public class SecurityException extends TransactionException {

    public SecurityException(String code, String message, Throwable cause) {
        super(code, message, cause);
    }
}
