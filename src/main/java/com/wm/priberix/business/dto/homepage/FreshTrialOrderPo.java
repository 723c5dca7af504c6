/*
 * Result of a trial order: an order number and a URL.
 */
package com.wm.priberix.business.dto.homepage;

import com.priberix.android.INoConfuse;

public class FreshTrialOrderPo implements INoConfuse {
    public String orderNo;
    public String toGoUrl;
}
