/*
 * Carries the header nav bar status and, optionally, the business tab status, both as string
 * codes.
 */
package com.wm.priberix.business.event;

public class NavigationFloorEvent extends BaseEvent {
    public static final String NAV_TOP_VISIBLE = "1";
    public static final String NAV_TOP_GON = "2";
    /**
     * The business tab codes reverse the header codes: "2" means visible here but gone in
     * tabStatus, so each field must be read with its own constants.
     */
    public static final String BUSINESS_TAB_VISIBLE = "2";
    public static final String BUSINESS_TAB_GONE = "1";
	public static final int LISTCANSCROLL = 1;
	public String tabStatus;//头部导航栏的状态
	public String businessTabStatus;//业务tab的状态

	/**
	 * Leaves businessTabStatus null.
	 */
	public NavigationFloorEvent(String tabStatus){
		this.tabStatus = tabStatus;
	}

	public NavigationFloorEvent(String tabStatus , String businessTabStatus){
		this.tabStatus = tabStatus;
		this.businessTabStatus = businessTabStatus;
	}

}
