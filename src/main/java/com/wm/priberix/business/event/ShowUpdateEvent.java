/*
 * BaseEvent subclass carrying a single string payload given at construction.
 */
package com.wm.priberix.business.event;

public class ShowUpdateEvent extends BaseEvent {
    public String data;

    public ShowUpdateEvent(String data) {
        this.data = data;
    }
}
