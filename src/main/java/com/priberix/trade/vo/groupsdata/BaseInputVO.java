/*
 * Plain holder; maxLength defaults to 0, and regular is a pattern string that a consumer compiles
 * and applies itself.
 */
package com.priberix.trade.vo.groupsdata;

import java.io.Serializable;

/**
 * 结算页输入项的数据：已填的值、占位提示、最大长度、校验正则与提示、输入框样式
 */
public class BaseInputVO implements Serializable {
    public String value;
    public String placeholder;
    public int maxLength;
    public String regular;
    public String verifyMsg;
    public BaseStyleVO style;
}
