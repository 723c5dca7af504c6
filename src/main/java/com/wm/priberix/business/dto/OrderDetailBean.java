package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;
import com.wm.priberix.business.dto.storeaddr.SmallTicketInfo;

import java.util.ArrayList;
import java.util.Map;

/**
 * Wrapper for order detail. frontOrderVO carries the order (an OrderDetailInfo, as its readers
 * take it); the other fields drive the surrounding buttons, images and ticket info.
 */
public class OrderDetailBean implements INoConfuse {
    public OrderDetailInfo frontOrderVO;   //订单详情信息
    public boolean canJumpWareDetail; //是否能跳商品详情页面
    public String jumpWareDetailText;
    public String surveryBlackBtnImg;  //轨迹页面的问卷按钮图片
    public String surveryWhiteBtnImg;  //轨迹页面的问卷按钮图片
    public Map<String, String> saleTypeMapping; //销售类型映射
    public ArrayList<OrderPayResultButton> orderPayButton;//订单支付完成后弹框展示按钮
    public ArrayList<SmallTicketInfo> smallTicketInfo;//小票信息

}
