/*
 * Assigns the refresh layout, web view and empty view of a CommonBusinessActivityView from a
 * source view, and nulls them on unbind so the view no longer holds them.
 */
package com.wm.priberix.pages.common;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.ui.widget.GAEmptyView;
import com.wm.priberix.R;
import com.wm.priberix.pages.home.view.HomeBusinessWebView;
import com.wm.priberix.views.refreshlayout.CommonSmartRefreshLayout;

public class CommonBusinessActivityView_ViewBinding implements Unbinder {
    private CommonBusinessActivityView target;

    public CommonBusinessActivityView_ViewBinding(CommonBusinessActivityView target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing or the view has another type,
        // so the layout must contain all three ids.
        target.mPullToRefreshView = Utils.findRequiredViewAsType(source, R.id.mPullToRefreshView, "field 'mPullToRefreshView'", CommonSmartRefreshLayout.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.focus_business_activity_webview, "field 'mWebView'", HomeBusinessWebView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.focus_business_activity_emptyview, "field 'mEmptyView'", GAEmptyView.class);
    }

    @Override
    public void unbind() {
        CommonBusinessActivityView target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPullToRefreshView = null;
        target.mWebView = null;
        target.mEmptyView = null;
    }
}
