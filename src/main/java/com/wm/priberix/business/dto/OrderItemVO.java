/*
 * One title/content row in an order view, with its own colors, copy text, click type and two URLs.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

public class OrderItemVO implements INoConfuse {
    public String itemTitle;
    public String itemContent;
    public String itemTitleColor;
    public String itemContentColor;
    /**
     * Held apart from itemContent, so the copied text can differ from the displayed text.
     */
    public String itemContentForCopy;
    /**
     * A click type used with itemUrl; the meaning of each code is not defined in this class.
     */
    public int itemType;     //列表项点击类型
    public String itemUrl;
    public String showUrl;

    /**
     * Prints six fields; itemUrl and showUrl are left out.
     */
    @Override
    public String toString() {
        return "OrderItemVO{" +
                "itemTitle='" + itemTitle + '\'' +
                ", itemContent='" + itemContent + '\'' +
                ", itemTitleColor='" + itemTitleColor + '\'' +
                ", itemContentColor='" + itemContentColor + '\'' +
                ", itemContentForCopy='" + itemContentForCopy + '\'' +
                ", itemType=" + itemType +
                '}';
    }
}
