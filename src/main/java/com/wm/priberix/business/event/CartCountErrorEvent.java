/*
 * Carries a failed cart-count result; unlike CartErrorEvent, its error code is an int.
 */
package com.wm.priberix.business.event;

public class CartCountErrorEvent extends BaseEvent {

    public int errorCode;
    public String errorMsg;

    public CartCountErrorEvent(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
