/*
 * Holds one page of the order list: paging data, a total count and the orders.
 */
package com.wm.priberix.dto;

import java.util.ArrayList;

/**
 * 订单列表基本信息
 */
public class OrderListBean3 {

	public PageInfo pageInfo;
	public int totalCount;
	public ArrayList<OrderListBean2> orderList;
}
