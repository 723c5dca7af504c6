/*
 * BaseEvent subclass carrying one string payload supplied at construction.
 */
package com.wm.priberix.business.event;

public class SelfCheckoutReportEvent extends BaseEvent {
    public String data;
    public SelfCheckoutReportEvent(String data) {
        this.data = data;
    }
}
