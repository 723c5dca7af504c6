/*
 * Describes the latest order status card: status name, image and text, order and status actions,
 * the order id, an update time and a numeric status.
 */
package com.wm.priberix.business.dto.my;

import com.priberix.android.INoConfuse;

public class MineOrderStatusInfo implements INoConfuse {
    public String statusName;
    public String statusImg;
    public String statusDesc;
    public String orderAction;
    public String statusAction;
    public String orderId;
    /**
     * Carries the phone number, order id and hide type code; see NewestOrderOfDeliverInfo.
     */
    public NewestOrderOfDeliverInfo hidePhoneParam;//当订单配送到家即将配送或异常订单同时有联系电话时返回该参数，标识是否可以隐藏配送员电话（各实体方的电话或正式工电话即为联系电话），type：1，表示隐号，2，表示不隐号
    public String statusActionText;// 订单状态,如：待付款
    public String orderUpdateTime;//订单的红点提示时间
    public int status;// 订单状态
    public boolean showOrderInfo;
}
