package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * A promotion tag shown on a search result ware; isFilled draws it as a filled label.
 */
public class PromotionTagItem implements INoConfuse {
    public String proDisplayName;
    public boolean isFilled;

    public PromotionTagItem(String proDisplayName, boolean isFilled) {
        this.proDisplayName = proDisplayName;
        this.isFilled = isFilled;
    }
}
