package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

/**
 * An address the user can choose on the checkout page.
 */
public class AddrList implements INoConfuse {
    public CheckoutAddr addr;
    public boolean checked;
}
