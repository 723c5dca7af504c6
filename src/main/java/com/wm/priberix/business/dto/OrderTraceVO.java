/*
 * Holds an order's delivery trace. It has start and delivery coordinates plus a map flag, a list
 * of steps, rating and completion text, a temperature label split into prefix, value and suffix, a
 * countdown, a tip, the front order type and a top announcement. toString prints the trace fields
 * for logs.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.ArrayList;

public class OrderTraceVO implements INoConfuse {



    //send 起始经纬度
    public double sendLatitude;
    /**
     * Paired with sendLatitude as the start point of the trace.
     */
    public double sendLongitude;

    //收货经纬度
    public double deliveryLatitude;
    /**
     * Paired with deliveryLatitude as the delivery point.
     */
    public double deliveryLongitude;

    public boolean showDeliveryMap;

    /**
     * Steps of the trace as OrderTraceItems.
     */
    public ArrayList<OrderTraceItems> operations;

    //未点评
    public String contentForNoRate;
    //已点评
    public String contentForHasRate;

    //温度标签前一段文字
    public String temperaturePrefix;

    //温度
    public String temperature;

    //温度标签后一段文字
    public String temperatureSuffix;

    //是否显示温度信息
    public boolean showTemperatureInfo;

    //订单配送时完成的内容
    public String completeContent;


    /**
     * Same flag and countdown pair that FrontOrderVO carries.
     */
    public boolean showCountDown;
    public long coutDown;
    //订单轨迹提示信息
    public String trackInfoTip;

    /**
     * Int code also present on FrontOrderVO.
     */
    public int frontOrderType;
    public AnnouncementInfo topAnnouncement;// 公告

    @Override
    public String toString() {
        // Prints seventeen fields and omits topAnnouncement. The coordinate labels are spelled
        // deleveryLatitude and deleveryLongitude, so a log search for these values needs that
        // spelling.
        return "OrderTraceVO{" +
                "completeContent='" + completeContent + '\'' +
                ", sendLatitude=" + sendLatitude +
                ", sendLongitude=" + sendLongitude +
                ", deleveryLatitude=" + deliveryLatitude +
                ", deleveryLongitude=" + deliveryLongitude +
                ", showDeliveryMap=" + showDeliveryMap +
                ", operations=" + operations +
                ", contentForNoRate='" + contentForNoRate + '\'' +
                ", contentForHasRate='" + contentForHasRate + '\'' +
                ", temperaturePrefix='" + temperaturePrefix + '\'' +
                ", temperature='" + temperature + '\'' +
                ", temperatureSuffix='" + temperatureSuffix + '\'' +
                ", showTemperatureInfo=" + showTemperatureInfo +
                ", showCountDown=" + showCountDown +
                ", coutDown=" + coutDown +
                ", trackInfoTip='" + trackInfoTip + '\'' +
                ", frontOrderType=" + frontOrderType +
                '}';
    }
}
