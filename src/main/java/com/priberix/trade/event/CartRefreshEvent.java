package com.priberix.trade.event;

/**
 * 编辑模式下勾选变化后，购物车列表重绘（并校正全选框）
 */
public class CartRefreshEvent {
}
