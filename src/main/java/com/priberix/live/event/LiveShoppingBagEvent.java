package com.priberix.live.event;

/**
 * Tells the live page that its shopping bag changed; a silent change refreshes the counts only,
 * otherwise the pushed-ware card pops up too.
 */
public class LiveShoppingBagEvent {
    public boolean silent;

    public LiveShoppingBagEvent(boolean silent) {
        this.silent = silent;
    }
}
