/*
 * Holds the price-difference row of a weighed ware in private fields, each read through a plain
 * getter; there are no setters or checks, so a getter may return null.
 */
package com.wm.priberix.business.dto.my.order;

import com.priberix.android.INoConfuse;

/**
 * The price difference of a weighed ware (refunded or made up), shown under the ware.
 */
public class LackChangeAmountVO implements INoConfuse {
    private String desc;
    private String iconImg;
    /**
     * The iconDesc group holds the title, content, tail and button title texts of the icon's
     * description.
     */
    private String iconDescTitle;
    private String iconDescContent;
    private String iconDescTail;
    private String iconDescButtonTitle;

    public String getDesc() {
        return desc;
    }

    public String getIconImg() {
        return iconImg;
    }

    public String getIconDescTitle() {
        return iconDescTitle;
    }

    public String getIconDescContent() {
        return iconDescContent;
    }

    public String getIconDescTail() {
        return iconDescTail;
    }

    public String getIconDescButtonTitle() {
        return iconDescButtonTitle;
    }
}
