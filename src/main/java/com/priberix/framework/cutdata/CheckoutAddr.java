package com.priberix.framework.cutdata;

/**
 * 结算页的收货地址（同 business.dto.checkout.CheckoutAddr）
 */
public class CheckoutAddr extends com.wm.priberix.business.dto.checkout.CheckoutAddr {
}
