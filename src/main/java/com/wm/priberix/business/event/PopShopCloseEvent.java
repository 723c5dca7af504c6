/*
 * Carries one string, contentPop, stored as passed.
 */
package com.wm.priberix.business.event;

public class PopShopCloseEvent extends BaseEvent {
    public String contentPop;

    public PopShopCloseEvent(String contentPop) {
        this.contentPop = contentPop;
    }
}
