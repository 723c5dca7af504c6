package com.wm.priberix.business.statistics;

import android.content.Context;

import com.wm.priberix.business.tracking.BaseTracker;

/**
 * Tracks the result of a registration: its type, the server's result code ("0000" on success)
 * and the phone number registered.
 */
public class RegistTracker extends BaseTracker {

    private RegistTracker(Context context) {
        super(context);
        trackData.scene = "app_regist";
    }

    public static void track(Context context, String type, String resultCode, String phone) {
        RegistTracker tracker = new RegistTracker(context);
        tracker.trackData.event = "regist_result";
        tracker.trackData.params.put("type", type);
        tracker.trackData.params.put("code", resultCode);
        tracker.trackData.params.put("phone", phone == null ? "" : phone);
        tracker.send();
    }
}
