package com.priberix.framework.module.event;

/**
 * Posted when an API answer carries an "action": a url the app opens.
 */
public class GatewayActionEvent {
    private final String action;

    public GatewayActionEvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
