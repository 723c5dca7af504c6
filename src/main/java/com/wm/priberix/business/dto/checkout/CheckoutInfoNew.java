package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

/**
 * A checkout answer: its modules and its page-wide part.
 */
public class CheckoutInfoNew implements INoConfuse {
    public Modules modules;
    public Global global;
}
