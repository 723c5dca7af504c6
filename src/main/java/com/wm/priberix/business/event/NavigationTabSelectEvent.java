/*
 * Carries needChange, which is TabNeedToScroll (1) or ViewPagerNeedToScroll (2) and says which
 * view should scroll.
 */
package com.wm.priberix.business.event;

public class NavigationTabSelectEvent extends BaseEvent {
	public static final int TabNeedToScroll = 1;
	public static final int ViewPagerNeedToScroll = 2;
	public int needChange;
	public NavigationTabSelectEvent(int need ){
		this.needChange = need;
	}

}
