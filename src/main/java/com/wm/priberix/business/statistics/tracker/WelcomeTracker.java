package com.wm.priberix.business.statistics.tracker;

import android.content.Context;

import com.wm.priberix.business.tracking.BaseTracker;

/**
 * Tracks the welcome (splash) pages: a page shown and left, or tapped.
 */
public class WelcomeTracker extends BaseTracker {

    public WelcomeTracker(Context context) {
        super(context);
        trackData.scene = "app_welcome";
    }

    /**
     * @param wid      the welcome page's id from the server
     * @param action   the page's jump url
     * @param event    "start" for a tap, "start_skip" for a page left
     * @param position the page's place in the pager
     * @param pageId   the id the splash gave this page
     */
    public void track(long wid, String action, String event, int position, long pageId) {
        trackData.event = event;
        trackData.params.put("wid", String.valueOf(wid));
        trackData.params.put("action", action == null ? "" : action);
        trackData.params.put("position", String.valueOf(position));
        trackData.params.put("page_id", String.valueOf(pageId));
        send();
    }
}
