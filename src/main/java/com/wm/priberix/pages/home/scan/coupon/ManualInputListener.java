package com.wm.priberix.pages.home.scan.coupon;

/**
 * 优惠券扫码与手动输入之间的切换。两代界面各用其一组方法：片段（CouponMainFragment 及其子片段）用
 * showInputFragment/showScanFragment，视图（CouponMainView 及 CouponInputView/CouponScanView）用
 * showManualInput/showScan；实现方只实现自己那一组。
 */
public interface ManualInputListener {

    /** 显示手动输入界面（片段） */
    default void showInputFragment() {
    }

    /** 显示扫码界面（片段） */
    default void showScanFragment() {
    }

    /** 显示手动输入界面（视图） */
    default void showManualInput() {
    }

    /** 显示扫码界面（视图） */
    default void showScan() {
    }
}
