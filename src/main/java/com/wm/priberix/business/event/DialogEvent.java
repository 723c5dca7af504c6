package com.wm.priberix.business.event;

/**
 * app的事件分发dialog
 */
public class DialogEvent extends BaseEvent {
}
