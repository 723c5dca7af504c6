/*
 * Builds user center records under the "app_user" scene with event "user_center". The constructors
 * do not send, so the caller calls send(), while trackLayerOrder sends by itself.
 */
package com.wm.priberix.business.tracking;

import android.content.Context;

import com.priberix.gabridge.page.Page;
import com.priberix.framework.utils.StringUtil;

public class UserCenterTracker extends BaseTracker {
    public UserCenterTracker(Context context, Page page, String currentPage, String clickFlag) {
        super(context, page);
        trackData.scene = "app_user";
        trackData.event = "user_center";
        // Empty or null values are left out rather than sent empty; the three-argument form passes
        // a null currentPage, so it never sets current_page.
        if (!StringUtil.isEmpty(clickFlag)) {
            trackData.params.put("click_flag", clickFlag);
        }
        if (!StringUtil.isEmpty(currentPage)) {
            trackData.params.put("current_page", currentPage);
        }
    }

    public UserCenterTracker(Context context, Page page, String clickFlag) {
        this(context, page, null, clickFlag);
    }

    /**
     * Sets scene and event again because the two-argument constructor leaves them unset.
     */
    public void trackLayerOrder(String layerFirstNo){
        trackData.scene = "app_user";
        trackData.event = "user_center";
        trackData.params.put("click_flag", "抢便宜");
        trackData.params.put("layer_first_order_no", layerFirstNo);
        send();
    }

    public UserCenterTracker(Context context, Page page) {
        super(context, page);
    }
}
