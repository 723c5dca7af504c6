/*
 * Maps the server's cornerType codes "0" to "3" to which corners of a row are rounded.
 */
package com.priberix.trade.constants;

/**
 * 结算页行的圆角位置（服务端下发 cornerType）
 */
public enum TradeViewCornerEnum {
    NO("0"),
    ALL("1"),
    TOP("2"),
    BOTTOM("3");

    public final String type;

    TradeViewCornerEnum(String type) {
        this.type = type;
    }
}
