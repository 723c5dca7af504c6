/*
 * Carries a web payment result state as a string and an optional error message. Unlike the other
 * classes here, it extends the framework module's BaseEvent, not this package's.
 */
package com.wm.priberix.business.event;

public class OrderWebPayResultEvent extends com.priberix.framework.module.event.BaseEvent {

    public String payResultState;
    public String errorMsg;

    /**
     * Leaves errorMsg null.
     */
    public OrderWebPayResultEvent(String aPayResultState){
        payResultState = aPayResultState;
    }
    public OrderWebPayResultEvent(String aPayResultState,String errorMsg){
        payResultState = aPayResultState;
        this.errorMsg=errorMsg;
    }
}
