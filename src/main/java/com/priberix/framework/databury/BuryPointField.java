/*
 * Holds the event code strings that callers pass as event_code when they build a BuryPointData.
 * Each value is sent unchanged, so editing a string changes what the server receives.
 */
package com.priberix.framework.databury;

public class BuryPointField {
    /**
     * 启动启动APP（删除重装步骤）
     * 1、卸载app
     * 2、重新安装
     * 3、启动app
     */
    public static final String EVENT_APPLICATION_BOOT = "application_boot";
    /**
     * 启动APP（后台到前台）
     * 1、app进入后台
     * 2、打开app
     */
    public static final String EVENT_APPLICATION_START = "application_start";
    /**
     * 退出APP
     * 1、app进入后台
     */
    public static final String EVENT_APPLICATION_END = "application_end";


    /**
     * 页面浏览(新事件)
     */
    public static final String EVENT_PAGE_PV = "page_view";
    /**
     * 页面进入（新事件）
     */
    public static final String EVENT_PAGE_ENTER_PV = "page_enter";
    /**
     * 元素点击（新事件）
     */
    public static final String EVENT_ElEMENT_CLICK = "element_click";
    /**
     * 元素曝光（新事件）
     */
    public static final String EVENT_ElEMENT_IMPRESSION = "element_impression";
    /**
     * 元素停留时长（新事件）
     */
    public static final String EVENT_ElEMENT_IMPRESSION_LEFT = "element_impression_left";

    /**
     * The leading $ is part of the code string sent with the event.
     */
    public static final String EVENT_NEW_TDC = "$track_data_code";
    public static final String EVENT_USER_REGISTER_CLICK = "user_register_click";
    /**
     * 添加购物车
     */
    public static final String EVENT_CART_ADD = "add_cart";
    /**
     * The sent value is order_submit; the shortened spelling appears only in the constant's name.
     */
    public static final String EVENT_ODER_SUBMIT = "order_submit";
    /**
     * 启动时长
     */
    public static final String EVENT_STAR_DURATION = "start_duration";
    //搜索曝光
    public static final String EVENT_SEARCH_IMPRESSION = "search_impression";

    // 蓝牙
    public static final String EVENT_BLUETOOTH = "bluetooth";
    // 推送到达
    public static final String EVENT_PUSH_REACH = "push_reach";
    //推送点击
    public static final String EVENT_PUSH_CLICK = "push_click";

}
