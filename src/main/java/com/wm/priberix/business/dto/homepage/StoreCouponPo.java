/*
 * Wraps the list of store coupons, each a CouponInfo.
 */
package com.wm.priberix.business.dto.homepage;

import com.priberix.android.INoConfuse;
import com.wm.priberix.business.dto.addrbusiness.CouponInfo;

import java.util.List;

public class StoreCouponPo implements INoConfuse {
    public List<CouponInfo> storeCoupon;
}
