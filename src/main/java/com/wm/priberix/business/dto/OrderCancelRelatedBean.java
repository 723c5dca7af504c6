/*
 * Response model for cancelling an order, holding whether to show an alert, the brother orders and
 * extra cancel info.
 */
package com.wm.priberix.business.dto;

import com.wm.priberix.business.dto.my.order.OrderCancelExtInfoBean;
import com.priberix.framework.network.http.BasePo;

import java.util.List;

public class OrderCancelRelatedBean extends BasePo {
	//是否弹框
	public boolean cancelAlert;
	/**
	 * Null unless the response fills it.
	 */
	public List<RelatedOrderBean> allBrotherOrder;   //兄弟订单
	public OrderCancelExtInfoBean extInfo;
}
