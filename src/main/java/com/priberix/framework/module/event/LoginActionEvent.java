package com.priberix.framework.module.event;

/**
 * The user signed in (action TYPE_LOGIN_IN) or out (TYPE_LOGIN_OUT).
 */
public class LoginActionEvent extends BaseEvent {

    public static final int TYPE_LOGIN_IN = 0x00;
    public static final int TYPE_LOGIN_OUT = 0x01;
    public int action;

    public LoginActionEvent(int action) {
        this.action = action;
    }
}
