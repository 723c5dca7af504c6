/*
 * BaseEvent subclass carrying a praise-refresh flag and a string key, both set once by its
 * constructor.
 */
package com.wm.priberix.business.event;

public class RefreshHomeAdapterEvent extends BaseEvent {
    public boolean isRefrshPraise;
    public String key;

    public RefreshHomeAdapterEvent(boolean isRefrshPraise, String key) {
        this.isRefrshPraise = isRefrshPraise;
        this.key = key;
    }
}
