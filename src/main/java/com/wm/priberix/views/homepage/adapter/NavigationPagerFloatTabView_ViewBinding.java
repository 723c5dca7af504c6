/*
 * Connects each ButterKnife-annotated field of NavigationPagerFloatTabView to its view in the
 * inflated layout, and clears them again on unbind. ButterKnife.bind in the tab's initView looks
 * this class up by name and runs the constructor.
 */
package com.wm.priberix.views.homepage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class NavigationPagerFloatTabView_ViewBinding implements Unbinder {
    private NavigationPagerFloatTabView target;

    public NavigationPagerFloatTabView_ViewBinding(NavigationPagerFloatTabView target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the field if the id is absent or, for
        // typed lookups, if the view has another type.
        target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", RelativeLayout.class);
        target.tab_arrow_ll = Utils.findRequiredViewAsType(source, R.id.tab_arrow_ll, "field 'tab_arrow_ll'", LinearLayout.class);
        target.mTabName = Utils.findRequiredViewAsType(source, R.id.tab_name, "field 'mTabName'", TextView.class);
        target.mTabIndicator = Utils.findRequiredView(source, R.id.tab_indicator, "field 'mTabIndicator'");
        target.mTabArrow = Utils.findRequiredViewAsType(source, R.id.tab_arrow, "field 'mTabArrow'", ImageView.class);
        target.mTabTip = Utils.findRequiredViewAsType(source, R.id.tab_tip, "field 'mTabTip'", TextView.class);
    }

    @Override
    public void unbind() {
        NavigationPagerFloatTabView target = this.target;
        // A second unbind throws rather than clearing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every view field, so the tab no longer holds references to its child views.
        target.mRootLayout = null;
        target.tab_arrow_ll = null;
        target.mTabName = null;
        target.mTabIndicator = null;
        target.mTabArrow = null;
        target.mTabTip = null;
    }
}
