/*
 * Result of submitting an order: the order id, its detail and address.
 */
package com.wm.priberix.dto;

import com.priberix.android.INoConfuse;

/**
 * @Description 订单－提交 返回的数据实体
 */
public class OrderSubmitInfo implements INoConfuse {
	
	public String orderId;
	
	public OrderDetailBean4 frontOrderVO;
	
	public ReceiveAddressBean1 addressInfo;
}
