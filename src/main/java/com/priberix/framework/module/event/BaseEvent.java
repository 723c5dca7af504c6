package com.priberix.framework.module.event;

import com.priberix.framework.other.INoConfuse;

/**
 * Base of the events the modules post to each other on the EventBus.
 */
public class BaseEvent implements INoConfuse {
}
