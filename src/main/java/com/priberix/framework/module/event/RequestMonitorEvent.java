package com.priberix.framework.module.event;

/**
 * Posted after each API answer: type 1 for an answer in order, type 2 when the server says the
 * session has expired (with its message).
 */
public class RequestMonitorEvent {
    public int type;
    public String message;

    public RequestMonitorEvent(int type) {
        this.type = type;
    }

    public RequestMonitorEvent(int type, String message) {
        this.type = type;
        this.message = message;
    }
}
