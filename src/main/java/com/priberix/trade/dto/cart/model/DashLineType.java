/*
 * RespCartProcessor uses UP for rows inside a promotion frame and ALL for the row that closes it.
 */
package com.priberix.trade.dto.cart.model;

/**
 * 促销分组的虚线框：一行画哪些虚线（无、上、全部）
 */
public enum DashLineType {
    NONE,
    UP,
    ALL
}
