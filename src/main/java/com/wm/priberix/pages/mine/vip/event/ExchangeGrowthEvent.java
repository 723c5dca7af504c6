/*
 * Event that VipGrowthCellView posts on the EventBus after a reward claim succeeds, carrying the
 * amount received.
 */
package com.wm.priberix.pages.mine.vip.event;

import com.wm.priberix.business.event.BaseEvent;

public class ExchangeGrowthEvent extends BaseEvent {

    public int pointExchange;

    public ExchangeGrowthEvent(int pointExchange) {
        super();
        this.pointExchange = pointExchange;
    }
}
