/*
 * Binds BaseOrderView's three @BindView fields in ButterKnife's Unbinder form: each view is looked
 * up by id in the source view and cast, failing if it is missing or of another type. The
 * one-argument constructor uses the target itself as the source. unbind nulls the fields and the
 * stored target, so a second call throws IllegalStateException.
 */
package com.wm.priberix.qiyu;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.ui.widget.GAEmptyView;
import com.wm.priberix.R;
import com.wm.priberix.views.refreshlayout.CommonSmartRefreshLayout;

public class BaseOrderView_ViewBinding implements Unbinder {
    private BaseOrderView target;

    public BaseOrderView_ViewBinding(BaseOrderView target) {
        this(target, target);
    }

    public BaseOrderView_ViewBinding(BaseOrderView target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
        target.mPullToRefreshView = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mPullToRefreshView'", CommonSmartRefreshLayout.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", GAEmptyView.class);
    }

    @Override
    public void unbind() {
        BaseOrderView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.mPullToRefreshView = null;
        target.emptyView = null;
    }
}
