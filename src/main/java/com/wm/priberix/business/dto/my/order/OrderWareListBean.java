package com.wm.priberix.business.dto.my.order;

/**
 * An order line as the order screens import it: the same data as
 * {@link com.wm.priberix.business.dto.OrderWareListBean}, plus its sale state and price difference.
 */
public class OrderWareListBean extends com.wm.priberix.business.dto.OrderWareListBean {
    public int wareStatus; // 1: 售罄, 2: 下架
    public String wareStatusDesc;
    public LackChangeAmountVO freshDiff; // 称重商品差价
}
