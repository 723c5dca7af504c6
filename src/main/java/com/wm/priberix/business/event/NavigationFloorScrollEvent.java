/*
 * Carries one flag telling receivers whether the floor list may scroll.
 */
package com.wm.priberix.business.event;

public class NavigationFloorScrollEvent extends BaseEvent {
	public boolean floorCanScrolling;
    public NavigationFloorScrollEvent(boolean floorCanScrolling) {
		this.floorCanScrolling = floorCanScrolling;
	}


}
