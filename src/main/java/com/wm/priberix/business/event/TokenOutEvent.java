/*
 * Event carrying one errMsg string, set by the constructor.
 */
package com.wm.priberix.business.event;

public class TokenOutEvent extends BaseEvent {

    public String errMsg;

    public TokenOutEvent(String errMsg) {
        this.errMsg = errMsg;
    }
}
