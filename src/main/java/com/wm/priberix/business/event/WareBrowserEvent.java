/*
 * BaseEvent subclass with no fields; only its class identifies it.
 */
package com.wm.priberix.business.event;

public class WareBrowserEvent extends BaseEvent {
}
