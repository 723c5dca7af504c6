/*
 * One step in an order's delivery trace: what was done, when, by whom, and where, with an
 * operation code. It can also carry the delivery man's details and a collect time.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

public class OrderTraceItems implements INoConfuse{

    public long deliveryManId;
    //处理描述
    public String opDesc;
    //处理时间
    public String opTime;
    //处理人
    public String opPerson;

    //经度
    public double longitude;

    /**
     * Paired with longitude above to give the step's position.
     */
    public double latitude;

    //操作类型
    public int operation;

    /**
     * Flag sent with deliveryName, deliveryTel and deliveryManImgUrl; this class does not act on
     * it.
     */
    public boolean showDeliveryManInfo;

    public String deliveryName;

    public String deliveryTel;

    public String deliveryManImgUrl;

    public String frontEndDesc;

    /**
     * Collect time in milliseconds, per its comment.
     */
    public long collectTime;// 揽收时间 时间毫秒


}
