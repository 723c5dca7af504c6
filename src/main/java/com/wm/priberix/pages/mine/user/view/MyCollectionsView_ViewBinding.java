/*
 * Connects four view fields of a MyCollectionsView to children of a root view, found by id, and
 * clears them again on unbind. The constructor does every lookup at once, and each lookup is
 * required, so a missing id fails there with an exception that names the field. Unbind may run
 * only once, because a second call finds the target already null and throws.
 */
package com.wm.priberix.pages.mine.user.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.garouter.view.PullToRefreshView;
import com.priberix.ui.widget.GAEmptyView;
import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.R;
import com.wm.priberix.views.cart.CartManageView;

public class MyCollectionsView_ViewBinding implements Unbinder {
    private MyCollectionsView target;

    public MyCollectionsView_ViewBinding(MyCollectionsView target, View source) {
        this.target = target;

        target.mCollectionListView = Utils.findRequiredViewAsType(source, R.id.jazzy_list_view, "field 'mCollectionListView'", JazzyListView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", GAEmptyView.class);
        target.mCPullRefreshView = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh_view, "field 'mCPullRefreshView'", PullToRefreshView.class);
        target.cartManageView = Utils.findRequiredViewAsType(source, R.id.cart_manage_view, "field 'cartManageView'", CartManageView.class);
    }

    @Override
    public void unbind() {
        MyCollectionsView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the target before nulling the fields makes any later unbind stop at the null
        // check above instead of repeating the work.
        this.target = null;

        target.mCollectionListView = null;
        target.mEmptyView = null;
        target.mCPullRefreshView = null;
        target.cartManageView = null;
    }
}
