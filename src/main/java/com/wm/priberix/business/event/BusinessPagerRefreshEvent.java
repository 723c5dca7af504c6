/*
 * Carries no data; receivers react to the event type alone.
 */
package com.wm.priberix.business.event;

public class BusinessPagerRefreshEvent extends BaseEvent {
}
