/*
 * Carries no data; its type alone signals a navigation list refresh.
 */
package com.wm.priberix.business.event;

public class NavigationRecycleRefreshEvent extends BaseEvent {

    public NavigationRecycleRefreshEvent() {
    }
}
