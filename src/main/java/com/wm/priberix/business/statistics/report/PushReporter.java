package com.wm.priberix.business.statistics.report;

import android.content.Context;

import com.priberix.framework.BasePage;
import com.wm.priberix.business.tracking.PushTracker;

/**
 * The push reports under the names the push service uses: a push received is {@link PushTracker}'s reach, a push
 * opened its click.
 */
public class PushReporter extends PushTracker {

    public PushReporter(Context context, BasePage page, String storeId, String venderId) {
        super(context, page, storeId, venderId);
    }

    public void reportReceived(String appId, String taskId, String msgId, String pushType, String dBusiness,
                               String dSource, String tdc) {
        trackPushReach(appId, taskId, msgId, pushType, dBusiness, dSource, tdc);
    }

    public void reportOpened(String appId, String taskId, String msgId, String pushType, String dBusiness) {
        trackPushClick(appId, taskId, msgId, pushType, dBusiness);
    }
}
