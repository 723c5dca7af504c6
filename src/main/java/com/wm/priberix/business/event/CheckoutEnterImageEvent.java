/*
 * Payload-free event; the instance's type alone is the message.
 */
package com.wm.priberix.business.event;

public class CheckoutEnterImageEvent extends BaseEvent {
}
