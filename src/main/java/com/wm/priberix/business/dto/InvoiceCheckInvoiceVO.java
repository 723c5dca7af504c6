package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * Result of the invoice check: an empty error message means the invoice is valid.
 */
public class InvoiceCheckInvoiceVO implements INoConfuse {
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
