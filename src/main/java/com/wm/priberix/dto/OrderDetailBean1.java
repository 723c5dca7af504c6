/*
 * Holds one ware line of an order: image, id, name, price and count, all kept as strings.
 */
package com.wm.priberix.dto;

/**
 * 订单列表商品信息
 */
public class OrderDetailBean1 {
	public String wareImg;
	public String wareId;
	public String wareName; //商品名称
	public String warePrice;
	public String wareCount; //商品购买数量
}
