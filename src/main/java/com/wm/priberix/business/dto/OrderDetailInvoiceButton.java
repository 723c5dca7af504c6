package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * The invoice entry of an order's detail page.
 */
public class OrderDetailInvoiceButton implements INoConfuse {
    public String title;
    public String url;
    public boolean isShow;
    public String buttonTitle;
    public String jumpTitle;
    public String jumpUrl;
    public String invoiceHintDesc;
    public String helpDesc;
    public String helpIcon;
    /** 0: the page refreshes after the user comes back from the apply page. */
    public int refreshType;
}
