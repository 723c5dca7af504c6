package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

import java.util.List;

public class TimeList implements INoConfuse {
    //1-送货，2-自提
    public static final String SHOP_DELIVERY = "1";
    public static final String SELF_SERVICE = "2";

    public String key; //the key of this time list
    /**
     * Private, so read it through timeStatusEnable().
     */
    private String timeStatus; //Configuration of time status  1 可用
    public boolean isToday;
    public boolean selected;
    public String startTime;
    public String endTime;
    public String display;
    public String value;
    public String displayValue; // 时间展示文案
    public String tips; //tooltip
    public int timeInfoType; // 时间类型
    public List<String> timeDisplays;// 时间展示

    private String remainingCapacity;
    public String expenseDisplay; // 运费
    public FreightExpenseInfo freightExpenseInfo; // 运费
    public String shipTimeLabel; // 日历提示
    public boolean promiseOpt; // 是否选中准时达
    public boolean colorLight; // 时间文案醒目颜色
    public int promiseRatio;
    public String promiseRatioMsg;

    /**
     * True only for exactly "1". Null, empty or any other value gives false, and calling equals on
     * the literal means a null timeStatus can't throw.
     */
    public boolean timeStatusEnable() {
        return "1".equals(timeStatus);
    }
}
