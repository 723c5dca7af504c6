/*
 * Event that carries the order trace object for a clicked order-tracking entry to its handlers.
 */
package com.wm.priberix.business.event;

import com.wm.priberix.business.dto.OrderTraceVO;

public class ClickOrderTrackEvent extends BaseEvent {

    public OrderTraceVO orderTrackingVO;

    public ClickOrderTrackEvent(OrderTraceVO orderTrackingVO) {
        this.orderTrackingVO = orderTrackingVO;
    }

}
