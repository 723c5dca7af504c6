/*
 * Carries a scroll distance and the ListView it came from; the no-argument form leaves scrollDy 0
 * and listView null.
 */
package com.wm.priberix.business.event;

import android.widget.ListView;

public class PopShopHomeScrollEvent extends BaseEvent {
    public int scrollDy;
    public ListView listView;
    public PopShopHomeScrollEvent(){}
    public PopShopHomeScrollEvent(int scrollDy, ListView listView) {
        this.scrollDy = scrollDy;
        this.listView = listView;
    }
}
