/*
 * Copies the views of a HomePageListItemCountDownFloor into its fields by resource id, and later
 * clears them again. The constructor looks up each id under the given source view. ButterKnife's
 * Utils helpers throw an IllegalStateException if a view is missing or has the wrong class.
 * unbind() releases the target so the views can be collected, and it may run only once per
 * binding.
 */
package com.wm.priberix.views.homepage;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class HomePageListItemCountDownFloor_ViewBinding implements Unbinder {
    private HomePageListItemCountDownFloor target;

    /**
     * Each lookup also checks the view's class, so a layout that changes one of these views to
     * another widget type fails here at bind time.
     */
    public HomePageListItemCountDownFloor_ViewBinding(HomePageListItemCountDownFloor target, View source) {
        this.target = target;
        target.mCountDownContainer = Utils.findRequiredViewAsType(source, R.id.count_down_container, "field 'mCountDownContainer'", RelativeLayout.class);
        target.mCountDownLabel = Utils.findRequiredViewAsType(source, R.id.count_down_label, "field 'mCountDownLabel'", TextView.class);
        target.mCountDownHour = Utils.findRequiredViewAsType(source, R.id.count_down_hour, "field 'mCountDownHour'", TextView.class);
        target.mCountDownHourLabel = Utils.findRequiredViewAsType(source, R.id.count_down_hour_label, "field 'mCountDownHourLabel'", TextView.class);
        target.mCountDownMinute = Utils.findRequiredViewAsType(source, R.id.count_down_minute, "field 'mCountDownMinute'", TextView.class);
        target.mCountDownMinuteLabel = Utils.findRequiredViewAsType(source, R.id.count_down_minute_label, "field 'mCountDownMinuteLabel'", TextView.class);
        target.mCountDownSecond = Utils.findRequiredViewAsType(source, R.id.count_down_second, "field 'mCountDownSecond'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local and the field is nulled before the views are cleared,
        // which turns a second call into the exception below.
        HomePageListItemCountDownFloor target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCountDownContainer = null;
        target.mCountDownLabel = null;
        target.mCountDownHour = null;
        target.mCountDownHourLabel = null;
        target.mCountDownMinute = null;
        target.mCountDownMinuteLabel = null;
        target.mCountDownSecond = null;
    }
}
