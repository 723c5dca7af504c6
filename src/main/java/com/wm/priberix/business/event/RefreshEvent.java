/*
 * BaseEvent subclass carrying one flag telling receivers whether to refresh.
 */
package com.wm.priberix.business.event;

public class RefreshEvent extends BaseEvent {
    public boolean needRefresh;

    public RefreshEvent(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
}
