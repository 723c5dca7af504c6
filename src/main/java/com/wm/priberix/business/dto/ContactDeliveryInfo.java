package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * How to call the courier of an order: the courier's phone, or a relay number (xNumber, with its
 * title and tip) when showXNumber is set, and the phone the call must come from.
 */
public class ContactDeliveryInfo implements INoConfuse {
    public String orderId;
    public String deliveryPhone;
    public boolean showXNumber;
    public String xNumber;
    public String xNumberTitle;
    public String xNumberTip;
    public String callingPhone;
}
