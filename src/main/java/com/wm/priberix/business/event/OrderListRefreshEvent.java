/*
 * Signals an order list refresh; its page index is deprecated, and the no-argument form leaves it
 * 0.
 */
package com.wm.priberix.business.event;

public class OrderListRefreshEvent extends BaseEvent {
	@Deprecated
	public int pageIndex;

    public OrderListRefreshEvent(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public OrderListRefreshEvent() {
	}

}
