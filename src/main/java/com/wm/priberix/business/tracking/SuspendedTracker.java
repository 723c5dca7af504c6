/*
 * Reports views and clicks of the suspended element under the "app_suspended" scene, both carrying
 * page type and title.
 */
package com.wm.priberix.business.tracking;

import com.priberix.framework.BasePage;

public class SuspendedTracker extends BaseTracker {
    public SuspendedTracker(BasePage page) {
        // The context comes from the page, so page must not be null here.
        super(page.getContext(), page);
        trackData.scene = "app_suspended";
    }

    public void trackSuspendedView(String pageType, String pageTitle) {
        trackData.event = "suspended_pv";
        trackData.params.put("page_type", pageType);
        trackData.params.put("page_title", pageTitle);
        send();
    }

    public void trackSuspendedClick(String pageType, String pageTitle) {
        trackData.event = "suspended_click";
        trackData.params.put("page_type", pageType);
        trackData.params.put("page_title", pageTitle);
        send();
    }
}
