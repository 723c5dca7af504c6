/*
 * Cancellation data: an alert flag, the OrderCancelExtInfoBean content and a list of
 * RelatedOrderBean orders linked to this one.
 */
package com.wm.priberix.business.dto.my.order;

import com.priberix.framework.network.http.BasePo;
import com.wm.priberix.business.dto.RelatedOrderBean;

import java.util.List;

/**
 * <p>取消订单时的关联订单信息</p>
 */

public class OrderCancelRelatedBean extends BasePo {

    public boolean cancelAlert;//是否跳转取消
    public OrderCancelExtInfoBean extInfo;//取消订单信息
    public List<RelatedOrderBean> allBrotherOrder;//关联订单信息
}
