/*
 * Carries the PopShopBaseView that is current after a nav tab switch; the no-argument form leaves
 * it null.
 */
package com.wm.priberix.business.event;

import com.wm.priberix.pages.popshop.view.PopShopBaseView;

public class PopShopHomeSwitchNavTabEvent extends BaseEvent {
    public PopShopBaseView currentView;
    public PopShopHomeSwitchNavTabEvent(){}
    public PopShopHomeSwitchNavTabEvent(PopShopBaseView currentView){
        this.currentView = currentView;
    }
}
