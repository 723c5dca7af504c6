package com.wm.priberix.business.event;

/**
 * OrderDetailPage页面显示loading EventBus消息
 */
public class OrderDetailPageShowLoadingEvent extends BaseEvent {
}
