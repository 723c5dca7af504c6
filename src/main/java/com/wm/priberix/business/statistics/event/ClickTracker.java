package com.wm.priberix.business.statistics.event;

import android.content.Context;

import com.wm.priberix.business.tracking.AddressEvent;

/**
 * The address page click under the name the map page uses; the event is {@link AddressEvent}'s.
 */
public class ClickTracker extends AddressEvent {

    public ClickTracker(Context context) {
        super(context);
    }

    public void track(String clickFlag, String pageTitle) {
        addressClick(clickFlag, pageTitle);
    }
}
