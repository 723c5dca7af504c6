/*
 * Holds one page of the order list: the orders, paging info and totals, plus flags for the tabs,
 * the comment prompt, the empty state and the older-orders button.
 */
package com.wm.priberix.business.dto;

import com.priberix.framework.network.http.BasePo;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单list bean
 */
public class OrderListBean extends BasePo {

    //模型对象
    public ArrayList<FrontOrderVO> orderList;

    //分页
    public PageInfo pageInfo;

    /**
     * 订单总数
     */
    public int totalCount;
    //是否显示评论
    public boolean showComments;

    /**
     * Plain tab titles, kept alongside orderTab, which pairs each title with a type.
     */
    public List<String> orderTabTitle;

    //订单页的订单类型tab
    public List<OrderTab> orderTab;

    //是否有未评价订单
    public String hasNoRateOrder;

    //订单列表是否为空
    public boolean orderListIsEmpty;


    /**
     * 是否显示三个月以前更多订单的按钮
     */
    public boolean showThreeMonthButton;

    /**
     * 是否有下一页
     */
    public boolean hasNextPage;

    /**
     * Int value with no comment; this class does not show its units or range.
     */
    public int dataRange;

    @Override
    public String toString() {
        // Prints eight fields; orderTab, showThreeMonthButton and dataRange are left out.
        // hasNoRateOrder is printed as text because it is a String, not a boolean.
        return "OrderListBean{" +
                "orderList=" + orderList +
                ", pageInfo=" + pageInfo +
                ", totalCount=" + totalCount +
                ", showComments=" + showComments +
                ", hasNoRateOrder='" + hasNoRateOrder + '\'' +
                ", orderListIsEmpty=" + orderListIsEmpty +
                ", orderTabTitle=" + orderTabTitle +
                ", hasNextPage=" + hasNextPage +
                '}';
    }
}
