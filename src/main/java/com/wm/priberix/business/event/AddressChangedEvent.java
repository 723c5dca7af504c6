package com.wm.priberix.business.event;

/**
 * The delivery address changed; type 1 marks a change that also switched the store.
 */
public class AddressChangedEvent extends BaseEvent {
    public int type;

    public AddressChangedEvent(int type) {
        this.type = type;
    }
}
