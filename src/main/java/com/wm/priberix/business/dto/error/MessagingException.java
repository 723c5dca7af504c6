package com.wm.priberix.business.dto.error;

/**
 * Exception carrying an int type code from the constants below beside the usual message and cause.
 */
public class MessagingException extends Exception {
    /**
     * NO_ERROR is the only negative code. Any unknown code is passed through unchanged.
     */
    public static final int NO_ERROR = -1;
    public static final int UNSPECIFIED_EXCEPTION = 0;
    public static final int NET_IO_ERROR = 1;
    public static final int SERVICE_CONNECT_ERROR = 2;
    public static final int NO_DATA_ERROR = 3;
    public static final int JSON_PARSER_ERROR = 4;
    public static final int SERVICE_MESSAGE = 5;
    public static final int SERVICE_MESSAGE_NO_DATE = 6;
    public static final int SERVICE_MESSAGE_FAIL = 7;

    public static final long serialVersionUID = -1L;

    /**
     * Stays UNSPECIFIED_EXCEPTION unless a constructor taking exceptionType sets it, or a subclass
     * writes it.
     */
    protected int mExceptionType = UNSPECIFIED_EXCEPTION;

    /**
     * Creates a new exception with an explanatory message.
     * 
     * @param strMessage The message to report.
     */
    public MessagingException(String strMessage) {
        super(strMessage);
    }

    /**
     * If you have another exception that gave rise to this MessagingException, you can note it using this
     * constructor.
     * 
     * @param strMessage The message to report.
     * @param e The exception that caused this exception to be thrown.
     */
    public MessagingException(String strMessage, Throwable e) {
        super(strMessage, e);
    }

    /**
     * 
     * @param exceptionType the exception type.
     */
    public MessagingException(int exceptionType) {
        // No message is given here, so getMessage() returns null.
        mExceptionType = exceptionType;
    }

    /**
     * 
     * @param strMessage The message to report.
     * @param exceptionType the exception type.
     */
    public MessagingException(int exceptionType, String strMessage) {
        super(strMessage);
        mExceptionType = exceptionType;
    }

    /**
     * Get the exception type.
     * 
     * @return the exception type.
     */
    public int getExceptionType() {
        return mExceptionType;
    }
}
