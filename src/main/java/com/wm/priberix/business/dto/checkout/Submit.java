/*
 * Order total and submit state. It doesn't implement CheckoutModule, so getMoudleList leaves it
 * out.
 */
package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

public class Submit implements INoConfuse {
    public int rank;
    public String moduleName;
    public long orderPrice;
    public boolean disabled;
}
