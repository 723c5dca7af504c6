/*
 * Describes a failed cart operation: a string error code and message, the operation type taken
 * from the TYPE_ constants, and optionally the page type and name of the page involved.
 */
package com.wm.priberix.business.event;

public class CartErrorEvent extends BaseEvent {
    public static int TYPE_GET = 0;// 获取
    public static int TYPE_ADD = 1;
    public static int TYPE_UPDATE = 2;// 更新
    public static int TYPE_DELETE = 3;

    public String errorCode;
    public String errorMsg;
    public int type;//1:添加到购物车。2：更新购物车数量。3：删除购物车
    public String pageType;
    public String pageName;

    /**
     * Leaves pageType and pageName null.
     */
    public CartErrorEvent(String errorCode, String errorMsg, int type) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.type = type;
    }

    public CartErrorEvent(String errorCode, String errorMsg, int type, String pageType, String pageName) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.type = type;
        this.pageType = pageType;
        this.pageName = pageName;
    }
}
