/*
 * Reports the user VIP page view and clicks under the "app_user_vip" scene; a view after a click
 * still carries its click_flag.
 */
package com.wm.priberix.business.tracking;

import android.content.Context;

import com.priberix.framework.BasePage;

public class UserVipTracker extends BaseTracker {

    public UserVipTracker(Context context, BasePage page) {
        super(context, page);
        trackData.scene = "app_user_vip";
    }

    public void trackUserVipView() {
        trackData.event = "user_vip_pv";
        send();
    }

    public void trackUserVipClick(String clickFlag) {
        trackData.event = "user_vip_click";
        trackData.params.put("click_flag", clickFlag);
        send();
    }
}
