package com.wm.priberix.business.event;

/**
 * Asks the page on top to show its loading dialog.
 */
public class ShowLoadingEvent extends BaseEvent {
}
