/*
 * Holds a contact phone number, an order id and a hide type code.
 */
package com.wm.priberix.business.dto.my;

import com.priberix.android.INoConfuse;

public class NewestOrderOfDeliverInfo implements INoConfuse {
    public String phoneNo;//联系电话
    public String orderId;//订单号
    public int type;//1，表示隐号，2，表示不隐号
}
