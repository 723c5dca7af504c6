package com.wm.priberix.business.track.click;

import android.content.Context;

import com.priberix.gabridge.page.Page;
import com.wm.priberix.business.tracking.BaseTracker;

/**
 * A tap on an entry of a page (the member page's entries): reports the entry's title with the page it was
 * tapped on.
 */
public class ClickTracker extends BaseTracker {

    public ClickTracker(Context context, Page page) {
        super(context, page);
        trackData.scene = "app_member";
    }

    public void trackClick(String title) {
        trackData.event = "click";
        trackData.params.put("click_flag", title);
        send();
    }
}
