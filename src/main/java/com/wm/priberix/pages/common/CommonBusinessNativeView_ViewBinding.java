/*
 * Wires the three views of CommonBusinessNativeView. The constructor looks up each one by id in
 * source and assigns it to the target's field, failing when a view is missing or of another type.
 * unbind clears those fields.
 */
package com.wm.priberix.pages.common;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.ui.widget.GAEmptyView;
import com.wm.priberix.R;
import com.wm.priberix.views.refreshlayout.CommonSmartRefreshLayout;

public class CommonBusinessNativeView_ViewBinding implements Unbinder {

    private CommonBusinessNativeView target;

    public CommonBusinessNativeView_ViewBinding(CommonBusinessNativeView target, View source) {
        this.target = target;

        target.mPullToRefreshView = Utils.findRequiredViewAsType(source, R.id.mPullToRefreshView, "field 'mPullToRefreshView'", CommonSmartRefreshLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.mListView, "field 'mListView'", ListView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.mEmptyView, "field 'mEmptyView'", GAEmptyView.class);
    }

    @Override
    public void unbind() {
        CommonBusinessNativeView target = this.target;
        // A second unbind throws, because the first one already cleared the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPullToRefreshView = null;
        target.mListView = null;
        target.mEmptyView = null;
    }
}
