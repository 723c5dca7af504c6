/*
 * Messaging exception for JSON parsing errors; every constructor gives it type code 4.
 */
package com.wm.priberix.dto.error;

import com.wm.priberix.business.dto.error.MessagingException;

public class JSONParserException extends MessagingException {

	public static final long serialVersionUID = -1;

	public JSONParserException(String message, Throwable cause) {
		super(message, cause);
		// The (message, cause) super constructor takes no type, so the code is set here.
		mExceptionType = 4;
	}

	public JSONParserException(String error) {
		super(4, error);
	}

	/**
	 * 默认errorMessage
	 */
	public JSONParserException() {
		super(4, "Json\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd!");
	}
	
	
}
