package com.wm.priberix.business.event;

/**
 * 支付完成和点击我的按钮，需要定位到我的单独发
 */
public class MineAnchorEvent extends BaseEvent {
}
