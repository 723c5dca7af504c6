/*
 * Turns a finished pay password entry into a pay request. The dialog closes, the hashed password
 * and the time of entry are cached on the application object, and a cashier pay request built from
 * the page's pay number, order, vendor, store and chosen way is sent with that hash through
 * OrderPayPage.sendPayReq.
 */
package com.wm.priberix.pages.pay;

import com.priberix.framework.utils.MD5enc;
import com.priberix.mine.response.login.PayPasswordCacheBean;
import com.wm.priberix.PriberixApplication;
import com.wm.priberix.business.http.param.pay.CashierPayParam;

/**
 * The pay password typed in the dialog: the hashed password is kept (reused for ten minutes by
 * OrderPayPage) and sent with the pay request.
 */
class PayPwdInputListener implements PayDialogFragment.PaymentListener {
    private final OrderPayPage page;
    private final PayDialogFragment fragment;

    PayPwdInputListener(OrderPayPage page, PayDialogFragment fragment) {
        this.page = page;
        this.fragment = fragment;
    }

    @Override
    public void onPasswordComplete(String password) {
        fragment.dismiss();
        String hashed = MD5enc.MD5_2(password);
        PayPasswordCacheBean cache = new PayPasswordCacheBean();
        cache.setPassword(hashed);
        // The cache time is the moment of entry, so any reuse window counts from here.
        cache.setCacheTime(System.currentTimeMillis());
        PriberixApplication.getApplicationLike().setPayPasswordCache(cache);

        CashierPayParam param = new CashierPayParam(page.mPayListInfo.payNo, page.mOrderId, page.mVendorId, page.mStoreId, 1, 1, page.mPayWay, null);
        // The request carries the same hash that was cached; PayRequestListener drops the cache if
        // this request fails.
        param.password = hashed;
        page.sendPayReq(param);
    }

    @Override
    public void onInvalidSure() {
        fragment.dismiss();
    }
}
