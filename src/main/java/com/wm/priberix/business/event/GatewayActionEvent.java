/*
 * Event carrying one action string, fixed at construction and exposed only through getAction.
 */
package com.wm.priberix.business.event;

public class GatewayActionEvent extends BaseEvent {

    private String action;

    public GatewayActionEvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

}
