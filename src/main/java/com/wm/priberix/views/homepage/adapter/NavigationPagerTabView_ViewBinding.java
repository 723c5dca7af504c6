/*
 * Connects the three ButterKnife-annotated fields of NavigationPagerTabView to their views and
 * clears them on unbind. It runs when the tab calls ButterKnife.bind in initView.
 */
package com.wm.priberix.views.homepage.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class NavigationPagerTabView_ViewBinding implements Unbinder {
    private NavigationPagerTabView target;

    public NavigationPagerTabView_ViewBinding(NavigationPagerTabView target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException if the id is absent or the view has another
        // type.
        target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", LinearLayout.class);
        target.mTabName = Utils.findRequiredViewAsType(source, R.id.tab_name, "field 'mTabName'", TextView.class);
        target.mTabTip = Utils.findRequiredViewAsType(source, R.id.tab_tip, "field 'mTabTip'", TextView.class);
    }

    @Override
    public void unbind() {
        NavigationPagerTabView target = this.target;
        // A second unbind throws, and after it the fields are null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootLayout = null;
        target.mTabName = null;
        target.mTabTip = null;
    }
}
