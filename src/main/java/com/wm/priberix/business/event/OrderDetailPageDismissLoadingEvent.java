package com.wm.priberix.business.event;

/**
 * 退出OrderDetailPage页面，结束loading EventBus消息
 */
public class OrderDetailPageDismissLoadingEvent extends BaseEvent {
}
