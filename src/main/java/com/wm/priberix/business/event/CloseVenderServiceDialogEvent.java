package com.wm.priberix.business.event;

/**
 * Asks the vender-service dialog to close.
 */
public class CloseVenderServiceDialogEvent extends BaseEvent {
}
