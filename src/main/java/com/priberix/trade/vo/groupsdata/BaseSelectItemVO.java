/*
 * Serializable plain holder; checked defaults to false when the data leaves it out.
 */
package com.priberix.trade.vo.groupsdata;

import java.io.Serializable;

/**
 * 可选列表的一项
 */
public class BaseSelectItemVO implements Serializable {
    public String label;
    public boolean checked;
}
