/*
 * Invoice choice made at checkout: the selected type and content as KV values, plus the typed
 * title.
 */
package com.wm.priberix.dto.bean;

import com.priberix.android.INoConfuse;
import com.wm.priberix.dto.KV;

import java.io.Serializable;

/**
 * @Description 订单－发票
 */
public class OrderCheckoutInvoice implements INoConfuse, Serializable {
    
    public KV selectInvoiceType;
    
    public KV selectInvoiceContent;
    
    public String InputInvoiceTitle;
}
