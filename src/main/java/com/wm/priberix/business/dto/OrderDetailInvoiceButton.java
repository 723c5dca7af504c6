package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * The invoice entry of an order's detail page.
 */
public class OrderDetailInvoiceButton implements INoConfuse {
    public String title;
    public String url;
}
