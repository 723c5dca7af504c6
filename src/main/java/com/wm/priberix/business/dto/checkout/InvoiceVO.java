package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

/**
 * The invoice a trade request asks for; the checkout fills it from the invoice page.
 */
public class InvoiceVO implements INoConfuse {
}
