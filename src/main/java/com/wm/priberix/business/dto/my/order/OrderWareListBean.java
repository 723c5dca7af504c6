package com.wm.priberix.business.dto.my.order;

/**
 * An order line as the order screens import it: the same data as
 * {@link com.wm.priberix.business.dto.OrderWareListBean}.
 */
public class OrderWareListBean extends com.wm.priberix.business.dto.OrderWareListBean {
}
