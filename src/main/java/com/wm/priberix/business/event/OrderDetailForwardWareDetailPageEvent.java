/*
 * Carries a string-keyed map of values; the map reference is stored, not copied.
 */
package com.wm.priberix.business.event;

import java.util.Map;

public class OrderDetailForwardWareDetailPageEvent extends BaseEvent {
    public Map<String, Object> mapSet;

    public OrderDetailForwardWareDetailPageEvent(Map<String, Object> mapSet) {
        this.mapSet = mapSet;
    }
}
