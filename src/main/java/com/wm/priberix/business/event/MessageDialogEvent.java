/*
 * Carries a dialog type int; the constructor always overwrites the field's 0 initializer.
 */
package com.wm.priberix.business.event;

public class MessageDialogEvent extends BaseEvent {
    public  int dialogType = 0;

    public MessageDialogEvent(int dialogType) {
        this.dialogType = dialogType;
    }
}
