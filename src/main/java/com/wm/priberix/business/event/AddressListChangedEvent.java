/*
 * Carries no data; its type alone signals that the address list changed.
 */
package com.wm.priberix.business.event;

public class AddressListChangedEvent extends BaseEvent {
    
}
