/*
 * Holds one page of the order list: total count, the orders, a Y/N awaiting-comment flag, whether
 * to show that list, an empty flag and paging info.
 */
package com.wm.priberix.business.dto;

import com.wm.priberix.business.data.BasePo;

import java.util.ArrayList;

public class OrderListBean3 extends BasePo{

    public int totalCount;
    public ArrayList<FrontOrderVO> orderList;
    public String hasNoRateOrder;      //是否待评论单 Y是 N否
    public boolean showComments;       // 是否显示待评论列表
    public boolean orderListIsEmpty;   //订单状态(true订单为空,false不为空)
    public PageInfo pageInfo;          //分页信息(目前只有总数)
}
