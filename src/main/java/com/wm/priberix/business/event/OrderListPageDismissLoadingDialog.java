package com.wm.priberix.business.event;

/**
 * OrderListPage页面消失loading EventBus消息
 */
public class OrderListPageDismissLoadingDialog extends BaseEvent {
}
