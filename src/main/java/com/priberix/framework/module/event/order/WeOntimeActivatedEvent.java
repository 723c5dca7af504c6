package com.priberix.framework.module.event.order;

import com.priberix.framework.module.event.BaseEvent;

/**
 * The on-time delivery service was activated.
 */
public class WeOntimeActivatedEvent extends BaseEvent {
}
