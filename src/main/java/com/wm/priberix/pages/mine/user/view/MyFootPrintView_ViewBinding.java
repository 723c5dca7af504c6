/*
 * Connects six view fields of a MyFootPrintView to children of a root view by id, and releases
 * them on unbind. Each lookup is required, so a layout that lacks one of these ids, or holds a
 * view of another type under it, stops construction with an exception that names the field. Once
 * unbind has cleared the target, a second call throws instead of running again.
 */
package com.wm.priberix.pages.mine.user.view;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.garouter.view.PullToRefreshView;
import com.priberix.ui.widget.GAEmptyView;
import com.wm.priberix.R;
import com.wm.priberix.views.cart.CartManageView;

public class MyFootPrintView_ViewBinding implements Unbinder {
    private MyFootPrintView target;

    public MyFootPrintView_ViewBinding(MyFootPrintView target, View source) {
        this.target = target;

        target.cartManageView = Utils.findRequiredViewAsType(source, R.id.cart_manage_view, "field 'cartManageView'", CartManageView.class);
        target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandalbe_list_view, "field 'expandableListView'", ExpandableListView.class);
        target.pullToRefreshView = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh_view, "field 'pullToRefreshView'", PullToRefreshView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", GAEmptyView.class);
        target.topGroup = Utils.findRequiredViewAsType(source, R.id.topGroup, "field 'topGroup'", FrameLayout.class);
        // The topIndicator field is filled from the tv_time view, so the field name and the id
        // differ, and a layout change must keep this pairing.
        target.topIndicator = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'topIndicator'", TextView.class);
    }

    @Override
    public void unbind() {
        MyFootPrintView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.cartManageView = null;
        target.expandableListView = null;
        target.pullToRefreshView = null;
        target.mEmptyView = null;
        target.topGroup = null;
        target.topIndicator = null;
    }
}
