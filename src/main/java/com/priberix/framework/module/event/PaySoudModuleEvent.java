package com.priberix.framework.module.event;

/**
 * The pay sound setting changed.
 */
public class PaySoudModuleEvent extends BaseEvent {
}
