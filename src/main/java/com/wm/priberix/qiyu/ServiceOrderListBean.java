/*
 * Response model for one page of orders, with flags telling whether more pages follow and whether
 * the order list is empty.
 */
package com.wm.priberix.qiyu;

import com.priberix.framework.network.http.BasePo;
import com.wm.priberix.business.dto.my.order.FrontOrderVO;

import java.util.ArrayList;

/**
 * One page of the customer-service order list.
 */
public class ServiceOrderListBean extends BasePo {
    public ArrayList<FrontOrderVO> orderList;
    public boolean hasNextPage;
    public boolean orderListIsEmpty;
}
