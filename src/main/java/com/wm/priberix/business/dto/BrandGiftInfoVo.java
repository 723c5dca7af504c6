/*
 * Holds the follow-gift coupon as strings shown as received; nothing here parses its value or
 * dates.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * The gift coupon offered for following a brand.
 */
public class BrandGiftInfoVo implements INoConfuse {
    public String brandHouseLogo;
    public String brandHouseName;
    /**
     * The face value is split into preValue, displayValue and sufValue.
     */
    public String preValue;
    public String displayValue;
    public String sufValue;
    public String quotaRemark;
    public String startDate;
    public String endDate;
    public String buttonText;
    public String buttonLink;
}
