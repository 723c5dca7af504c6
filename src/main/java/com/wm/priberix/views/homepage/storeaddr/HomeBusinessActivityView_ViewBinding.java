/*
 * Binds the three views of HomeBusinessActivityView by id in ButterKnife style. A missing view or
 * one of the wrong type throws while the binder is built. unbind clears the fields and may run
 * only once.
 */
package com.wm.priberix.views.homepage.storeaddr;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.ui.widget.GAEmptyView;
import com.wm.priberix.R;
import com.wm.priberix.pages.home.view.HomeBusinessWebView;
import com.wm.priberix.views.PullToRefreshLottieView;

public class HomeBusinessActivityView_ViewBinding implements Unbinder {
    private HomeBusinessActivityView target;

    public HomeBusinessActivityView_ViewBinding(HomeBusinessActivityView target, View source) {
        this.target = target;

        target.mActivityPullToRefreshView = Utils.findRequiredViewAsType(source, R.id.mActivityPullToRefreshView, "field 'mActivityPullToRefreshView'", PullToRefreshLottieView.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.home_business_activity_webview, "field 'mWebView'", HomeBusinessWebView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.home_business_activity_emptyview, "field 'mEmptyView'", GAEmptyView.class);
    }

    @Override
    public void unbind() {
        HomeBusinessActivityView target = this.target;
        // A second unbind call throws because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mActivityPullToRefreshView = null;
        target.mWebView = null;
        target.mEmptyView = null;
    }
}
