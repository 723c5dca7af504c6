/*
 * Holds one order as shown in a list: status, shop, price, delivery, payment and type data, the
 * staff contact and its items.
 */
package com.wm.priberix.dto;

import java.util.ArrayList;

/**
 * 订单基本信息
 */
public class OrderListBean2 {

	public String orderId;

	/**
	 * 状态码(0：未提交1：待支付,4：待发货，8：已出库，14: 配送中，22：已完成)
	 */
	public int orderStatus;

	/**
	 * 订单状态名称
	 */
	public String orderStatusName;
	public String shopName; // 订单所属店铺名称

	/**
	 * 订单总金额
	 */
	public double orderPrice;
	/**
	 * Uses the same code table as orderStatus but is its own field; nothing here keeps the two
	 * equal.
	 */
	public int statusCode; // 状态码(0：未提交1：待支付,4：待发货，8：已出库，14: 配送中，22：已完成)

	/**
	 * 配送方式
	 */
	public int deliveryType;
	public String deliveryTypeName;
	public String shipmentDate;

	/***
	 * 营销员信息
	 */
	public ShipManInfoBean disStaffInfo;

	/**
	 * 订单创建时间
	 */
	public String orderCreateTime;

	/**
	 * 订单状态Code
	 */
	public String statusCodeName;

	/**
	 * 支付方式
	 */
	public int paymentType;
	public int orderType;

	public String shopId; // 门店ID

	public String shipmentTime;

	/**
	 * 订单中的信息
	 */
	public ArrayList<OrderListBean1> itemList;
	public String orderTypeName;// 订单类型名称

	/**
	 * An int here, while OrderDetailBean4 keeps a field of this name as a String.
	 */
	public int orderWareCount;

	public String paymentTypeName;// 支付方式名称
}
