/*
 * One tab on the order page: a title and an integer type.
 */
package com.wm.priberix.business.dto;

import com.priberix.framework.network.http.BasePo;

public class OrderTab extends BasePo {

    public String title;

    /**
     * Integer code that the order list's tabs carry with each title.
     */
    public int type;

    @Override
    public String toString() {
        return "OrderTab{" +
                "title='" + title + '\'' +
                ", type=" + type +
                '}';
    }
}
