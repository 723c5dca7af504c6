/*
 * Carries only the id of an order, as a string.
 */
package com.wm.priberix.dto;

public class OrderSub {
	public String orderId;
}
