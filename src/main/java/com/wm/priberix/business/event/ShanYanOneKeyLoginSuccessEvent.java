/*
 * BaseEvent subclass with no fields; its arrival alone is the signal.
 */
package com.wm.priberix.business.event;

public class ShanYanOneKeyLoginSuccessEvent extends BaseEvent{

}
