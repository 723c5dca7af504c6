/*
 * Event class with no fields, constructors or methods of its own.
 */
package com.wm.priberix.business.event;

public class PlaceholderEvent {
}
