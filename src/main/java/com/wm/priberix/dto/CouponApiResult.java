/*
 * Coupon list plus the useManual and useInstructionsTitle strings.
 */
package com.wm.priberix.dto;

import com.wm.priberix.dto.bean.Coupon;

import java.util.List;

public class CouponApiResult {

    public String useManual;

    public String useInstructionsTitle;

    public List<Coupon> coupon;

}
