/*
 * Event carrying an untyped message and a flag saying whether a dialog should be shown.
 */
package com.priberix.gawatchtower.event;

public class BlockDialogEvent extends GAWatchTowerBaseEvent {
    public Object message;
    public boolean isShowDialog;
    public BlockDialogEvent(Object message,boolean isShowDialog){
        this.message = message;
        this.isShowDialog = isShowDialog;
    }

}
