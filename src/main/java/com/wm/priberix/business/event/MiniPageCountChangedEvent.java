package com.wm.priberix.business.event;

/**
 * 描述: 小页面历史记录改变的事件
 *
 */
public class MiniPageCountChangedEvent extends BaseEvent {
}
