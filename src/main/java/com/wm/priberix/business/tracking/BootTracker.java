/*
 * Reports boot actions under the "app_boot" scene with event "boot", adding the browser core
 * version from QbSdk to the store keys.
 */
package com.wm.priberix.business.tracking;

import android.content.Context;

import com.priberix.framework.BasePage;
import com.tencent.smtt.sdk.QbSdk;
import com.wm.priberix.business.stat.StatReporter;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;

public class BootTracker extends BaseTracker {

    public BootTracker(Context context, BasePage page) {
        super(context, page);
        trackData.scene = "app_boot";
        trackData.event = "boot";
        String storeId = StoreManager.getInstance().getStoreId();
        String venderId = StoreManager.getInstance().getVenderId();
        trackData.params.put("vender_id", venderId);
        trackData.params.put("store_id", storeId);
        trackData.params.put("browse_core", "" + QbSdk.getTbsVersion(context));
    }

    /**
     * Reports through StatReporter.submitStatWithParams with the given scene and event rather than
     * send(), so this path makes no BuryPointApi call.
     */
    public void trackBootAction(String actionType, String scene, String event) {
        trackData.params.put("action_type", actionType);
        StatReporter.submitStatWithParams(context, trackData, scene, event);
    }
}
