/*
 * Event holding the caller's map by reference; any receiver can read or replace the public mapSet
 * field, and changes reach everyone sharing the map.
 */
package com.priberix.mine.event;

import com.wm.priberix.business.event.BaseEvent;

import java.util.Map;

/**
 * 标签详情商品跳转商品详情页（共享元素动画）的事件：mapSet 为共享元素（image、title、price 等视图）。
 */
public class TagDetailForwardWareDetailPageEvent extends BaseEvent {
    public Map<String, Object> mapSet;

    public TagDetailForwardWareDetailPageEvent(Map<String, Object> mapSet) {
        this.mapSet = mapSet;
    }
}
