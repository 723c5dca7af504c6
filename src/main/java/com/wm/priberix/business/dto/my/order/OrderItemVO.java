package com.wm.priberix.business.dto.my.order;

import com.priberix.android.INoConfuse;

/**
 * A title/content row of an order's detail, with optional colours and text to copy.
 */
public class OrderItemVO implements INoConfuse {
    public String itemTitle;
    public String itemTitleColor;
    public String itemContent;
    public String itemContentColor;
    public String itemContentForCopy;
    public int itemType;     //列表项点击类型
    public String itemUrl;
    public String showUrl;
}
