/*
 * Carries the int type of the nav bar tab whose cover was clicked.
 */
package com.wm.priberix.business.event;

public class MainNavBarTabCoverClickedEvent extends BaseEvent {
    public int tabType;

    public MainNavBarTabCoverClickedEvent(int tabType) {
        this.tabType = tabType;
    }
}
