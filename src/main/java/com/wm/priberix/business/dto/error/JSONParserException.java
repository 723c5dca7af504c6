/*
 * Checked exception whose type is JSON_PARSER_ERROR whichever of its three constructors builds it.
 */
package com.wm.priberix.business.dto.error;

public class JSONParserException extends MessagingException {
    public static final long serialVersionUID = -1L;

    public JSONParserException(String strMessage) {
        super(MessagingException.JSON_PARSER_ERROR, strMessage);
    }

    public JSONParserException() {
        super(MessagingException.JSON_PARSER_ERROR, "Json\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd!");
    }

    public JSONParserException(String strMessage, Throwable cause) {
        // The parent's message-and-cause constructor sets no type, so the type is assigned here
        // after super.
        super(strMessage, cause);
        this.mExceptionType = MessagingException.JSON_PARSER_ERROR;
    }

}
