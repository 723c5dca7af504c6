/*
 * Sends shake page views under the "app_shake" scene, with the event fixed as "shake_pv" in the
 * constructor and the current page URL added per call.
 */
package com.wm.priberix.business.tracking;

import android.content.Context;

import com.priberix.framework.BasePage;

public class ShakeTracker extends BaseTracker {

    public ShakeTracker(Context context, BasePage page) {
        super(context, page);
        trackData.scene = "app_shake";
        trackData.event = "shake_pv";
    }

    public void trackShakeView(String currentPageUrl) {
        trackData.params.put("current_page_url", currentPageUrl);
        send();
    }
}
