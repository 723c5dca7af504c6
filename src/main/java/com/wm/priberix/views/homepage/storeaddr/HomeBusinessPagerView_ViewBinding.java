/*
 * Binds the four views of HomeBusinessPagerView in ButterKnife style. The refresh container, the
 * parent recycler view found under homeParentRecyclerView, the empty view, and the image found
 * under navigation_to_top are assigned to the view's fields. Each lookup throws if the view is
 * missing or has the wrong type. unbind nulls all four fields and throws if the bindings were
 * already cleared.
 */
package com.wm.priberix.views.homepage.storeaddr;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.ui.widget.GAEmptyView;
import com.wm.priberix.R;
import com.wm.priberix.dealpicture.widget.nestedrecyclerview.ParentRecyclerView;
import com.wm.priberix.views.PullToRefreshLottieView;

public class HomeBusinessPagerView_ViewBinding implements Unbinder {
    private HomeBusinessPagerView target;

    public HomeBusinessPagerView_ViewBinding(HomeBusinessPagerView target, View source) {
        this.target = target;

        target.mBusinessPullToRefreshView = Utils.findRequiredViewAsType(source, R.id.mBusinessPullToRefreshView, "field 'mBusinessPullToRefreshView'", PullToRefreshLottieView.class);
        target.parentRecyclerView = Utils.findRequiredViewAsType(source, R.id.homeParentRecyclerView, "field 'parentRecyclerView'", ParentRecyclerView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.mEmptyView, "field 'mEmptyView'", GAEmptyView.class);
        target.mScrollToTop = Utils.findRequiredViewAsType(source, R.id.navigation_to_top, "field 'mScrollToTop'", ImageView.class);
    }

    @Override
    public void unbind() {
        HomeBusinessPagerView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBusinessPullToRefreshView = null;
        target.parentRecyclerView = null;
        target.mEmptyView = null;
        target.mScrollToTop = null;
    }
}
