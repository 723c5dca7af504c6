/*
 * Holds the invoice choices made at checkout: the selected type and content as key-value pairs,
 * plus the entered title.
 */
package com.wm.priberix.business.dto.bean;

import com.priberix.android.INoConfuse;
import com.wm.priberix.business.dto.KV;

import java.io.Serializable;

public class OrderCheckoutInvoice implements INoConfuse, Serializable {
    public KV selectInvoiceType;
    public KV selectInvoiceContent;
    public String InputInvoiceTitle;
}
