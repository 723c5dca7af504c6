package com.wm.priberix.business.dto.my.order;

import com.priberix.android.INoConfuse;

/**
 * The price difference of a weighed ware (refunded or made up), shown under the ware.
 */
public class LackChangeAmountVO implements INoConfuse {
    private String desc;
    private String iconImg;

    public String getDesc() {
        return desc;
    }

    public String getIconImg() {
        return iconImg;
    }
}
