package com.wm.priberix.pages.mine.user;

import com.wm.priberix.business.dto.my.CouponInfoBean2;
import com.wm.priberix.business.http.HttpCallback;

/**
 * The answer to one coupon list request of the type asked for (0 usable, 1 unusable): the rules,
 * the ad, then the list, or the empty or network-error state.
 */
public class CouponListCallback extends HttpCallback<CouponInfoBean2> {

    private final CouponListPage page;
    private final int couponType;

    public CouponListCallback(CouponListPage page, int couponType) {
        this.page = page;
        this.couponType = couponType;
    }

    @Override
    public void onSuccess(CouponInfoBean2 data) {
        if (data == null) {
            page.changeLoadViewState(couponType, 3);
            return;
        }
        page.useInstructionsTitle = data.useInstructionsTitle;
        page.useManual = data.useManual;
        page.setAdCouponInfo(data.ad);
        if (data.coupon == null || data.coupon.isEmpty()) {
            page.changeLoadViewState(couponType, 3);
        } else {
            page.updateCouponTypeData(couponType, data.coupon);
            page.changeLoadViewState(couponType, 2);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        page.changeLoadViewState(couponType, 4);
    }
}
