package com.priberix.event;

/**
 * 事件父类。
 */
public class FrameworkBaseEvent {
}
