/*
 * Record of public fields for one order in a list, covering status, payment, shop, delivery and
 * its ware items; itemType starts at 0 and is used as the layout type.
 */
package com.wm.priberix.business.dto;

import com.wm.priberix.business.data.BasePo;

import java.util.ArrayList;

public class OrderListBean2 extends BasePo {
	
	public String orderId;
	public int orderStatus;
	public String orderStatusName;
	public int statusCode;
	public String statusCodeName;
	public int orderWareCount;
	
	public String shipmentDate;
	public String shipmentTime;
	
	public double orderPrice;
	public int paymentType;//支付方式
	public String paymentTypeName;//支付方式名称
	public boolean showRate;//是否显示评分
	public int commentNum;//评分
	public int orderType;//订单类型
	public int saleType;
	public int isCanceling;
	public String orderTypeName;
	
	public String shopId;
	public String shopName;
	/** 门店类型 */
	public String versions;
	public String venderId;
	public String venderName;
	public String orderCreateTime;
	public int deliveryType;
	public String deliveryTypeName;//配送方式字符串
	
	public int showPayBtn;//是否显示支付按钮
	/**
	 * Boxed Double, so it can be null when there is no value, unlike the primitive orderPrice.
	 */
	public Double differenceAmount;
	
	public String shipmentTypeName;
	
	public ShipManInfoBean disStaffInfo;
	
	public ArrayList<OrderWareListBean> itemList;
	
	public int itemType = 0;//布局类型
}
