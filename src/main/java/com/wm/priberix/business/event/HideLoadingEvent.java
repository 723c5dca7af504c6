package com.wm.priberix.business.event;

/**
 * Asks the page on top to dismiss its loading dialog.
 */
public class HideLoadingEvent extends BaseEvent {
}
