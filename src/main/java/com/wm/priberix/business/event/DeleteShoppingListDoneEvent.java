/*
 * Carries no data; the event type alone is the whole signal.
 */
package com.wm.priberix.business.event;

public class DeleteShoppingListDoneEvent extends BaseEvent {

    public DeleteShoppingListDoneEvent() {
    }
}
