package com.priberix.framework.module.event;

/**
 * Result of a sign-out request: action 0 done, 1 failed (message says why).
 */
public class LogoutActionEvent extends BaseEvent {
    public int action;
    public String message;

    public LogoutActionEvent(int action) {
        this.action = action;
    }

    public LogoutActionEvent(int action, String message) {
        this.action = action;
        this.message = message;
    }
}
