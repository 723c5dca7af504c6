package com.wm.priberix.pages.mine.user;

import com.wm.priberix.views.common.EmptyView;

/**
 * The coupon list's retry button: loads the type shown last again, with the spinner.
 */
public class CouponRefreshListener implements EmptyView.RefreshButtonClickLinstener {

    private final CouponListPage page;

    public CouponRefreshListener(CouponListPage page) {
        this.page = page;
    }

    @Override
    public void onRefreshButtonClickLinstener() {
        page.changeLoadViewState(page.mCouponType, 1);
        page.loadCouponData(page.mCouponType);
    }
}
