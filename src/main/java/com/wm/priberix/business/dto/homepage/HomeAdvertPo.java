/*
 * Home advert response: a small and a large advert, a startup coupon, a new-user flag and a
 * request time.
 */
package com.wm.priberix.business.dto.homepage;

import com.priberix.framework.network.http.BasePo;
import com.wm.priberix.business.dto.StartupCoupon;

public class HomeAdvertPo extends BasePo {

    public HomeAdvertInfo smallAdvertInfo;
    public HomeAdvertInfo largeAdvertInfo;
    public StartupCoupon coupon;
    public boolean newUser;
    public long reqTime;

}
