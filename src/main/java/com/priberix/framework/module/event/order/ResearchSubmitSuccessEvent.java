package com.priberix.framework.module.event.order;

import com.priberix.framework.module.event.BaseEvent;

/**
 * An order survey was submitted.
 */
public class ResearchSubmitSuccessEvent extends BaseEvent {
}
