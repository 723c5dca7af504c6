package com.wm.priberix.business.receiver;

import android.content.Context;
import android.content.Intent;

import com.wm.priberix.business.cache.PrefsHelper;
import com.wm.priberix.business.dto.bean.PushBean;
import com.wm.priberix.business.service.DMIntentService;

/**
 * Push messages that reach the app outside the push service: the data of a push saved while the app was not running
 * (the "pushData" preference), and the end of a push's jump.
 */
public class DMPushMessageReceiver {

    /**
     * Reads a push's data into the intent MainActivity dispatches, the same way the push service does.
     *
     * @return the push, or null when the data is not a push the app handles
     */
    public static PushBean parsePushData(Context context, Intent intent, String data) {
        return DMIntentService.parsePushBean(context, intent, "", "", "", data);
    }

    /** The push's page has been opened: a saved push must not open it again on the next start. */
    public static void onJumpForwarded() {
        PrefsHelper.putString("pushData", "");
    }
}
