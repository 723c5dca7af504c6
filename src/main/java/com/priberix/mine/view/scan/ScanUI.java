/*
 * Lets a scan panel react when it is switched in or out.
 */
package com.priberix.mine.view.scan;

public interface ScanUI {
    void switchIn();
    void switchOut();
}
