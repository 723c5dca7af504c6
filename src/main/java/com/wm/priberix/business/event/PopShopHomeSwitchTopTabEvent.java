/*
 * Carries the pager position after a top tab switch; the no-argument form leaves it 0.
 */
package com.wm.priberix.business.event;

public class PopShopHomeSwitchTopTabEvent extends BaseEvent {
    public int currentPagerPosition;
    public PopShopHomeSwitchTopTabEvent(){}
    public PopShopHomeSwitchTopTabEvent(int currentPagerPosition) {
        this.currentPagerPosition = currentPagerPosition;
    }
}
