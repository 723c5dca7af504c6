/*
 * BaseEvent subclass with no fields; only its type conveys anything.
 */
package com.wm.priberix.business.event;

public class WeOntimeActivatedEvent extends BaseEvent {
}
