package com.wm.priberix.business.dto.my.order;

import com.priberix.framework.network.http.BasePo;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the order list, with the list's tabs and switches.
 */
public class OrderListBean extends BasePo {
    public ArrayList<FrontOrderVO> orderList;
    public List<OrderTab> orderTab;
    public boolean showComments;
    /** whether an order waits for a rating */
    public String hasNoRateOrder;
    public boolean showThreeMonthButton;
    public int dataRange;
    public boolean hasNextPage;
}
