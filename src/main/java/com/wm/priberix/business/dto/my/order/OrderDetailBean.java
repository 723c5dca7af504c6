/*
 * Order detail wrapper: a FrontOrderVO together with a sale-type name mapping, survey button
 * images, jump text, payment result buttons and SmallTicketInfo entries.
 */
package com.wm.priberix.business.dto.my.order;

import com.priberix.android.INoConfuse;
import com.wm.priberix.business.dto.OrderPayResultButton;
import com.wm.priberix.business.dto.storeaddr.SmallTicketInfo;

import java.util.ArrayList;
import java.util.Map;

public class OrderDetailBean implements INoConfuse {
    /**
     * Maps string keys to string values; looking up a missing key returns null from the Map.
     */
    public Map<String,String> saleTypeMapping;//saletype列表

    public String surveryBlackBtnImg;
    public String surveryWhiteBtnImg;
    public FrontOrderVO frontOrderVO;
    public String jumpWareDetailText;
    public ArrayList<OrderPayResultButton> orderPayButton;//支付成功后引导语
    public ArrayList<SmallTicketInfo> smallTicketInfo;//码卡信息
}
