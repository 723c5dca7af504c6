package com.wm.priberix.business.stat.event;

import android.content.Context;

import com.priberix.gabridge.page.Page;
import com.wm.priberix.business.tracking.BaseTracker;

/**
 * A click on a named element (a button's text, or a label such as "三角切店"), with an optional
 * value; send() reports it. A null page stands for the navigator's top page.
 */
public class ClickStatEvent extends BaseTracker {

    public ClickStatEvent(Context context, Page page, String clickName) {
        this(context, page, clickName, null);
    }

    public ClickStatEvent(Context context, Page page, String clickName, String clickValue) {
        super(context, page);
        trackData.event = "click";
        trackData.params.put("click_name", clickName);
        if (clickValue != null) {
            trackData.params.put("click_value", clickValue);
        }
    }
}
