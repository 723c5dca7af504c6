package com.wm.priberix.business.task.action;

import android.content.Context;

import com.priberix.gabridge.page.Page;
import com.wm.priberix.business.statistics.event.CustomerServiceCall;

/**
 * The older free-pay sign page's user-center tracking under the name that page imports: its
 * page view (no label) and its row taps (the channel's label), sent as {@link CustomerServiceCall}
 * sends them. It signs nobody out (the sign-out is business.tasks.common.LogoutTask).
 */
public class LogoutTask extends CustomerServiceCall {

    public LogoutTask(Context context, Page page, String clickFlag) {
        super(context, page, clickFlag);
    }

    public LogoutTask(Context context, Page page) {
        super(context, page, null);
    }
}
