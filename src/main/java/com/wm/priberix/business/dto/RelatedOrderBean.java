/*
 * Fields only. itemList is declared as ArrayList, not List, so anything assigned to it must be
 * that concrete type.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;
import com.wm.priberix.business.dto.my.order.OrderWareListBean;

import java.util.ArrayList;

/**
 * An order cancelled together with another one.
 */
public class RelatedOrderBean implements INoConfuse {
    public String orderId;
    public String orderCreateTime;
    public ArrayList<OrderWareListBean> itemList;
}
