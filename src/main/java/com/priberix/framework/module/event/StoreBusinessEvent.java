package com.priberix.framework.module.event;

/**
 * The selected store or business changed or was updated (type), or loading it failed.
 */
public class StoreBusinessEvent extends BaseEvent {
    public static final int EVENT_STORE_LIST_CHANGED = 0;
    public static final int EVENT_STORE_CHANGED = 1;
    public static final int EVENT_STORE_UPDATE = 2;
    public static final int EVENT_BUSINESS_CHANGE = 3;
    public static final int EVENT_BUSINESS_UPDATE = 4;
    public static final int EVENT_REQUEST_FAIL = 5;

    public int type;
    public boolean changeScene;

    public StoreBusinessEvent(int t) {
        type = t;
    }

    public StoreBusinessEvent(int t, boolean isChangeScene) {
        type = t;
        changeScene = isChangeScene;
    }

    public static boolean isStoreChange(StoreBusinessEvent event) {
        return event.type == EVENT_STORE_LIST_CHANGED || event.type == EVENT_STORE_CHANGED;
    }
}
