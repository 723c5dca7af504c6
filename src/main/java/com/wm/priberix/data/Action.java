/*
 * Action strings, each made by appending a name directly to Constants.PACKAGE_NAME with no dot, so
 * ADDR_RECEIVER_ACTION is "com.wm.priberixADDR_RECEIVER_ACTION"; as constant expressions they are
 * inlined into the code that uses them.
 */
package com.wm.priberix.data;

public class Action {
    /**
     * 地址相关
     */
    public static final String ORDER_ADDRESS_ACTION = Constants.PACKAGE_NAME + "ORDER_ADDRESS_ACTION";
    public static final String ADDR_RECEIVER_ACTION = Constants.PACKAGE_NAME + "ADDR_RECEIVER_ACTION";
    // 地址选择搜索
    public static final String ADDR_SELECT_SEARCH_AMAP_ACTION = Constants.PACKAGE_NAME + "ADDR_SELECT_SEARCH_AMAP_ACTION";
    // 地址选择编辑
    public static final String ADDR_SELECT_EDIT_AMAP_ACTION = Constants.PACKAGE_NAME + "ADDR_SELECT_EDIT_AMAP_ACTION";

}
