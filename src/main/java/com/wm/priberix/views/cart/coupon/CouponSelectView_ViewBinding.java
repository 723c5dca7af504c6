/*
 * Fills CouponSelectView's list and empty-view fields from an inflated layout by resource id when
 * constructed, and nulls them in unbind. The finder fails at bind time if either id is missing
 * from the layout or has another view type.
 */
package com.wm.priberix.views.cart.coupon;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.ui.widget.GAEmptyView;
import com.wm.priberix.R;

public class CouponSelectView_ViewBinding implements Unbinder {
    private CouponSelectView target;

    public CouponSelectView_ViewBinding(CouponSelectView target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.available_address_lv, "field 'mListView'", ListView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.mEmptyView, "field 'mEmptyView'", GAEmptyView.class);
    }

    @Override
    public void unbind() {
        CouponSelectView target = this.target;
        // unbind works once. It clears target first, so a second call throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mEmptyView = null;
    }
}
