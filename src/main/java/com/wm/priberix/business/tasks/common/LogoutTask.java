package com.wm.priberix.business.tasks.common;

import android.content.Context;

import com.priberix.gabridge.page.Page;
import com.wm.priberix.business.tracking.UserCenterTracker;

/**
 * The older settings pages' click statistics event: a user-center click carrying the label of the
 * tapped row ("退出登录", "小额免密"), sent by execute(). The sign-out itself is UserManager.logout
 * (the other copy of the settings page sends this same event as ClickStatEvent).
 */
public class LogoutTask extends UserCenterTracker {

    public LogoutTask(Context context, Page page, String label) {
        super(context, page, label);
    }

    public void execute() {
        send();
    }
}
