package com.wm.priberix.pages.home.scan.wares;

/**
 * 扫码购主界面在扫商品、手动输入商品码和确认门店地址之间切换。
 */
public interface WaresSwitchListener {

    /** 切到手动输入商品码 */
    void showManualInput();

    /** 切回扫商品；ware 为刚查到的商品码，没有时为 null */
    void showWaresScan(String ware);

    /** 门店已识别，去确认地址 */
    void openConfirmAddressPage();
}
