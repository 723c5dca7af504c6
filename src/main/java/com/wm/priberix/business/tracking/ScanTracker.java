/*
 * Reports scan page views and clicks under the "app_scan" scene.
 */
package com.wm.priberix.business.tracking;

import android.content.Context;

import com.priberix.framework.BasePage;

public class ScanTracker extends BaseTracker {

    public ScanTracker(Context context, BasePage page) {
        super(context, page);
        trackData.scene = "app_scan";
    }

    public void trackScanClick(String clickFlag) {
        trackData.event = "scan_click";
        trackData.params.put("click_flag", clickFlag);
        send();
    }

    /**
     * A view sent after a click on the same tracker still carries the earlier click_flag.
     */
    public void trackScanView() {
        trackData.event = "scan_pv";
        send();
    }
}
