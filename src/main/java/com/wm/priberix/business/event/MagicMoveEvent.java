package com.wm.priberix.business.event;

import java.util.Map;

/**
 * Hands the shared-element ("magic move") values of the tapped item to the page that opens the next.
 */
public class MagicMoveEvent extends BaseEvent {
    public Map<String, Object> data;

    public MagicMoveEvent(Map<String, Object> data) {
        this.data = data;
    }
}
