package com.wm.priberix.business.http.param;

import com.priberix.android.INoConfuse;

/**
 * One chosen filter of a goods search (GoodsSearchParam.selectOption): the property and the value
 * picked in it, with the value's type.
 */
public class CategSearchOption implements INoConfuse {
    public String propertyId;
    public String childPropertyId;
    public String type;

    public static CategSearchOption fromIds(String propertyId, String childPropertyId, String type) {
        CategSearchOption option = new CategSearchOption();
        option.propertyId = propertyId;
        option.childPropertyId = childPropertyId;
        option.type = type;
        return option;
    }
}
