/*
 * Carries a home-page vertical scroll distance and an optional force-refresh flag.
 */
package com.wm.priberix.business.event;

public class HomeScrollDyEvent extends BaseEvent {

    public int scrollDy;
    public boolean forceRefresh = false;//强制刷新楼层广告

    /**
     * Leaves forceRefresh at its false default.
     */
    public HomeScrollDyEvent(int scrollDy) {
        this.scrollDy = scrollDy;
    }

    public HomeScrollDyEvent(int scrollDy, boolean forceRefresh) {
        this.scrollDy = scrollDy;
        this.forceRefresh = forceRefresh;
    }
}
