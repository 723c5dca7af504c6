package com.priberix.framework.module.event;

/**
 * The live broadcast ended; msg is the text to show (empty: the default).
 */
public class LiveCloseWindowEvent extends BaseEvent {
    public String msg;

    public LiveCloseWindowEvent(String msg) {
        this.msg = msg;
    }
}
