/*
 * Carries the cart item count as a plain int with no range check.
 */
package com.wm.priberix.business.event;

public class CartCountEvent extends BaseEvent {

    public int count;

    public CartCountEvent(int count) {
        this.count = count;
    }
}
