/*
 * Event carrying an int action, either TYPE_LOGIN_IN (0) or TYPE_LOGIN_OUT (1); the constructor
 * does not reject other values.
 */
package com.wm.priberix.business.event;

public class LoginActionEvent extends BaseEvent {

    public static final int TYPE_LOGIN_IN = 0x00;
    public static final int TYPE_LOGIN_OUT = 0x01;
    public int action;

    public LoginActionEvent(int action) {
        this.action = action;
    }
}
