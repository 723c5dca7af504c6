package com.wm.priberix.pages.home.scan;

/**
 * 扫码页和扫码视图之间的切换：扫券 / 扫卡，手动输入券码 / 卡号。
 */
public interface ScanSwitchListener {

    void scanCoupon();

    void inputCoupon();

    void scanCard();

    void inputCard();
}
