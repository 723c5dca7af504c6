/*
 * Carries one flag telling receivers whether the float tab is now scrolling.
 */
package com.wm.priberix.business.event;

public class NavigationFloatTabMoveStatusEvent extends BaseEvent {
	public boolean isScrolling;

    public NavigationFloatTabMoveStatusEvent(boolean isScrolling) {
		this.isScrolling = isScrolling;
	}
}
