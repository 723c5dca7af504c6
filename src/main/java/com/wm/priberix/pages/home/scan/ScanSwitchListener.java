/*
 * The four coupon and card methods are abstract, so implementers must supply them; the wares
 * methods default to doing nothing.
 */
package com.wm.priberix.pages.home.scan;

/**
 * 扫码页和扫码视图之间的切换：扫券 / 扫卡，手动输入券码 / 卡号。
 */
public interface ScanSwitchListener {

    void scanCoupon();

    void inputCoupon();

    void scanCard();

    void inputCard();

    /** 扫商品条形码（智能购的扫码/输入视图）；没有商品页签的扫码页不用 */
    default void scanWares() {
    }

    /** 手动输入商品条形码（智能购的扫码视图） */
    default void inputWaresCode() {
    }
}
