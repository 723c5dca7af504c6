/*
 * Carries the float tab's current and target Y positions, in whatever units the sender uses, plus
 * whether no business tab is present.
 */
package com.wm.priberix.business.event;

public class NavigationFloatTabMoveEvent extends BaseEvent {
	public int currentY;
	public int endY;
	
	public boolean isNoBusinessTab;

    public NavigationFloatTabMoveEvent(int currentYP, int endYP, boolean isNoBusinessTabP){
		this.currentY = currentYP;
		this.endY = endYP;
		this.isNoBusinessTab = isNoBusinessTabP;
	}
}
