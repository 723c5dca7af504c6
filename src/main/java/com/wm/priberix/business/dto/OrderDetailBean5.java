/*
 * Wraps an order-detail response: the order in frontOrderVO, a string map for the same-city price
 * check, the item-detail jump flag and text, sales receipts and post-payment buttons.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;
import com.wm.priberix.business.dto.storeaddr.SmallTicketInfo;

import java.util.ArrayList;
import java.util.Map;

public class OrderDetailBean5 implements INoConfuse{
    public OrderDetailBean4 frontOrderVO;   //订单相关信息
    public Map<String,String> saleTypeMapping; // 用于判断是否需要同城价
    public boolean canJumpWareDetail; //用于判断是否需要显示查看商品
    public String jumpWareDetailText; //跳转商品详情文案
    public ArrayList<SmallTicketInfo> smallTicketInfo;// 售货小票
    public ArrayList<OrderPayResultButton> orderPayButton; //支付成功跳转配置
}
