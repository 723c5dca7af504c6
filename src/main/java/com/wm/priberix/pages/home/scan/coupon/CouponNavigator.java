/*
 * Hands a coupon code to CouponHelper.addCoupon; the context is cast to BaseActivity, so any other
 * kind of context throws ClassCastException.
 */
package com.wm.priberix.pages.home.scan.coupon;

import android.content.Context;

import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.scan.coupon.CouponHelper;

/**
 * 添加扫到或输入的券码：与扫码活动的 CouponHelper.addCoupon 同一件事（兑换到当前用户的券包），交给它做。
 * 调用方的 context 都是承载页面的 BaseActivity。
 */
public class CouponNavigator {

    public static void addCoupon(Context context, String code) {
        CouponHelper.addCoupon((BaseActivity) context, code);
    }
}
