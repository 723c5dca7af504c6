package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;
import com.wm.priberix.business.dto.my.CouponInfoBean;

import java.util.List;

/**
 * The coupons handed out when the app starts, with the dialog's header and colours.
 */
public class StartupCoupon implements INoConfuse {
    public String headerImg;
    public String backgroundColor;
    public String showTrackUrl;
    public String clickTrackUrl;
    public List<CouponInfoBean> couponVOList;
}
