/*
 * The kinds of bottom divider a cart row can carry.
 */
package com.priberix.trade.dto.cart.model;

/**
 * 购物车一行底部的分隔线：无、窄（同门店内）、宽（结算栏前）、门店间
 */
public enum DividerType {
    NONE,
    NARROW,
    WIDE,
    STORE
}
