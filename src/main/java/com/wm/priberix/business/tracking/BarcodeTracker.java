/*
 * Sends the barcode page view under the "app_user" scene, with the action type as its one added
 * key.
 */
package com.wm.priberix.business.tracking;

import android.content.Context;

import com.priberix.framework.BasePage;

public class BarcodeTracker extends BaseTracker {

    public BarcodeTracker(Context context, BasePage page) {
        super(context, page);
        trackData.scene = "app_user";
    }

    public void trackBarcodeView(String actionType) {
        trackData.event = "league_barcode_pv";
        trackData.params.put("action_type", actionType);
        send();
    }
}
