package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * How a taken coupon shows afterwards: hignlightFlag 0 greys it, watermarkFlag 1 stamps it, the
 * button reads btnTxtShow and opens outActivityLink when one is given.
 */
public class CouponGetBean implements INoConfuse {
    public int hignlightFlag;
    public int watermarkFlag;
    public String btnTxtShow;
    public String outActivityLink;
}
