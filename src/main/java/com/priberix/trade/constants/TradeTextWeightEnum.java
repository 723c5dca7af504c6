/*
 * Maps the server's weight strings to two text weights; the raw string is kept in weight for
 * matching.
 */
package com.priberix.trade.constants;

/**
 * 文字粗细（服务端下发 weight）
 */
public enum TradeTextWeightEnum {
    NORMAL("normal"),
    BOLD("bold");

    public final String weight;

    TradeTextWeightEnum(String weight) {
        this.weight = weight;
    }
}
