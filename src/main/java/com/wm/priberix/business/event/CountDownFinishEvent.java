package com.wm.priberix.business.event;

/**
 * Posted when a home-page count-down reaches zero.
 */
public class CountDownFinishEvent extends BaseEvent {
}
