package com.wm.priberix.business.util;

/**
 * Plain stand-in for the page-tracking (analytics) service that the focus page's native list tells
 * its scroll state. No running class holds this call; the stand-in keeps the list's last scroll state
 * and reports nothing.
 */
public class PageTrackManager {

    private static final PageTrackManager INSTANCE = new PageTrackManager();

    private int scrollState;

    public static PageTrackManager getInstance() {
        return INSTANCE;
    }

    public void onScrollStateChanged(int scrollState) {
        this.scrollState = scrollState;
    }
}
