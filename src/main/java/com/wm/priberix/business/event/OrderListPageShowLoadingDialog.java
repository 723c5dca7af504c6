package com.wm.priberix.business.event;

/**
 * OrderListPage页面显示loading EventBus消息
 */
public class OrderListPageShowLoadingDialog extends BaseEvent {
}
