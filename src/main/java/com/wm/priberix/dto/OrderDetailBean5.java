/*
 * Wraps one order's basic detail in the single frontOrderVO field.
 */
package com.wm.priberix.dto;

/**
 * 线下调用订单详情接口
 */
public class OrderDetailBean5 {

	public OrderDetailBean4 frontOrderVO;
}
