package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

/**
 * The home-delivery choice of the shipment module.
 */
public class Delivery implements INoConfuse {
    public String name;
    public String tip;
    public boolean checked;
}
