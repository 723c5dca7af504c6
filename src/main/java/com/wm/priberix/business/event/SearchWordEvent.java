/*
 * BaseEvent subclass adding no fields; receivers react to its type alone.
 */
package com.wm.priberix.business.event;

public class SearchWordEvent extends BaseEvent {
}
