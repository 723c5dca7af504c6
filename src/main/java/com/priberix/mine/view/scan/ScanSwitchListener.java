/*
 * Callbacks from the manual input panel: switch to scanning with a tip and card type, or confirm
 * the input.
 */
package com.priberix.mine.view.scan;

public interface ScanSwitchListener {

    /**
     * 手动输入切换到扫码
     */
    void switchScan(int cardType);

    /**
     * 切换到扫码时的提示content
     */
    void switchScanTip(String tip);


    /**
     * 输入内容确认
     * @param inputString
     */
    void onInputSure(String inputString, int cardType);
}
