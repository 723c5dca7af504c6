/*
 * BaseEvent subclass whose int type selects one of six store notifications, numbered 0 to 5 by the
 * constants below, with an optional changeScene flag; isStoreChange groups the list-changed and
 * store-switched kinds.
 */
package com.wm.priberix.business.event;

public class StoreBusinessEvent extends BaseEvent {
    /**
     * 门店列表数据变化
     */
    public static final int EVENT_STORE_LIST_CHANGED            = 0;

    /**
     * 切换门店
     */
    public static final int EVENT_STORE_CHANGED                 = 1;

    /**
     * 门店数据更新
     */
    public static final int EVENT_STORE_UPDATE                  = 2;

    /**
     * 门店业态切换
     */
    public static final int EVENT_BUSINESS_CHANGE               = 3;

    /**
     * 门店业态更新
     */
    public static final int EVENT_BUSINESS_UPDATE               = 4;
    /**
     * 请求失败
     */
    public static final int EVENT_REQUEST_FAIL                  = 5;

    public int type;

    /**
     * Left false by the one-argument constructor; only the two-argument form sets it.
     */
    public boolean changeScene;

    public StoreBusinessEvent(int t) {
        type = t;
    }

    public StoreBusinessEvent(int t, boolean isChangeScene) {
        type = t;
        changeScene = isChangeScene;
    }

    /**
     * Returns true only for types 0 and 1; for example EVENT_STORE_UPDATE (2) gives false. The
     * event must be non-null.
     */
    public static boolean isStoreChange(StoreBusinessEvent event) {
        return event.type == EVENT_STORE_LIST_CHANGED || event.type == EVENT_STORE_CHANGED;
    }
}
