/*
 * Holds an order's basic detail: status, type, prices, delivery, payment, invoice and shop data,
 * the consignee and staff contact records, and the ordered items. The three ORDER_TYPE constants
 * are values that orderType can be compared against; the class has no methods that read them.
 */
package com.wm.priberix.dto;

import java.util.ArrayList;

/**
 * 订单基本信息
 */
public class OrderDetailBean4 {

	/**
	 * 线上线下订单类型
	 */
	public final static int ORDER_TYPE_MOBILE = 1; // 移动商城
	public final static int ORDER_TYPE_PING_TAI = 2; // 云平台
	public final static int ORDER_TYPE_OFFLINE = 3;// 移动收银

	/**
	 * A long, while the other money fields here are doubles.
	 */
	public long useCoupon;

	public String useCouponId;
	public String orderCreateTime;
	public String orderId;

	/**
	 * 订单状态
	 */
	public int orderStatus;

	public String deliveryOption;

	/**
	 * 订单状态名称
	 */
	public String orderStatusName;
	public String extraInfo;
	public String totalCount;
	public int orderType;
	public String orderTypeName;
	public String orderWareCount;
	public String paymentTypeName;
	public String statusCodeName;

	/**
	 * 订单所属店铺名称
	 */
	public String shopName;

	/**
	 * 订单总金额
	 */
	public double totalPrice;
	/**
	 * Separate from orderStatus; nothing in this class keeps the two equal.
	 */
	public int statusCode;

	/**
	 * 配送方式 :1:自提2:配送
	 */
	public int deliveryType;
	public String deliveryTypeName;

	/**
	 * 发票内容
	 */
	public String invoiceConten;
	public String shipmentDate;
	public String invoiceTypeName;
	/**
	 * Separate from totalPrice; this class does not derive either one from the other or from
	 * freightFee and promotionPrice.
	 */
	public double orderPrice;

	/**
	 * 运费
	 */
	public double freightFee;

	/**
	 * 支付方式
	 */
	public int paymentType;

	/**
	 * 发票信息 :invoiceFlag : 0--不开发票 1--开发票
	 */
	public int invoiceFlag;

	/**
	 * 订单所属店铺会员id
	 */
	public String shopId;

	/**
	 * 促销优惠
	 */
	public double promotionPrice;

	/**
	 * 送货时间
	 */
	public String shipmentTime;

	/**
	 * 营销员信息
	 */
	public OrderDetailBean2 disStaffInfo;

	/**
	 * 发票抬头
	 */
	public String invoiceTitle;

	/**
	 * 订单所属商品
	 */
	public ArrayList<OrderListBean1> itemList;

	/**
	 * 收货人信息
	 */
	public OrderDetailBean2 consignee;
	/**
	 * An int code, with its display text kept apart in shipmentTypeName.
	 */
	public int shipmentType;

	public String shipmentTypeName;

	/**
	 * 零售易--自提码
	 */
	public String selfCode;

	/**
	 * 发票内容
	 */
	public String invoiceContent;
}
