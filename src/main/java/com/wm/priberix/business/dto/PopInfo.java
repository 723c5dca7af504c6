package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * The pop store card of the payment result page.
 */
public class PopInfo implements INoConfuse {
    public String venderId;
    public String storeId;
    public String storeUrl;
    public String storeLogo;
    public String storeName;
    public String followLabel;
    public int followState;
    public String storeUrlLabel;
}
