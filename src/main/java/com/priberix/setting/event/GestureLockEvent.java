package com.priberix.setting.event;

/**
 * The setting module's name of the gesture lock event (the action constants of the business
 * event; the result; the server's message).
 */
public class GestureLockEvent extends com.wm.priberix.business.event.GestureLockEvent {

    public GestureLockEvent(int actionState, boolean result, String message) {
        super(actionState, result, message);
    }
}
