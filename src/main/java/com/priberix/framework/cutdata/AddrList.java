/*
 * An address offered for choosing, with whether it is currently ticked.
 */
package com.priberix.framework.cutdata;

/**
 * 结算页可选用的收货地址（同 business.dto.checkout.AddrList）
 */
public class AddrList {
    public CheckoutAddr addr;
    public boolean checked;
}
