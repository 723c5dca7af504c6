package com.priberix.address.event;

/**
 * Posted when an address was saved or deleted; a subscriber of the business event gets it too.
 */
public class AddressListChangedEvent extends com.wm.priberix.business.event.AddressListChangedEvent {
}
