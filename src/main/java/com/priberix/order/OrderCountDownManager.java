package com.priberix.order;

import com.priberix.order.orderdetail.CountDownManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 订单列表的倒计时：the pay countdown of each list row, kept by the row's position, so that a row
 * bound again goes on with its running countdown and a reload or the page's end stops them all.
 */
public class OrderCountDownManager {

    public static final Map<Integer, CountDownManager> tempStampMap = new LinkedHashMap<>();

    public static Map<Integer, CountDownManager> getTempStampMap() {
        return tempStampMap;
    }
}
