package com.priberix.framework.module.event;

/**
 * The search word changed.
 */
public class SearchWordEvent extends BaseEvent {
}
