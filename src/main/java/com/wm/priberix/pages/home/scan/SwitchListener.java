/*
 * Callbacks the input view uses to hand control back for scanning or confirmation.
 */
package com.wm.priberix.pages.home.scan;

public interface SwitchListener {

    void switchScanTip(String content);

    void switchScan(int cardType);

    void onInputSure(String code, int cardType);

}
