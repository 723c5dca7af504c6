/*
 * Assigns CategoryWareListHeaderView's filterPromotionView field from the view with id
 * v_filter_promo inside source, and clears that field again on unbind.
 */
package com.priberix.category.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.category.R;

public class CategoryWareListHeaderView_ViewBinding implements Unbinder {
    private CategoryWareListHeaderView target;

    public CategoryWareListHeaderView_ViewBinding(CategoryWareListHeaderView target) {
        // The single-argument form looks the view up among the target's own children.
        this(target, target);
    }

    public CategoryWareListHeaderView_ViewBinding(CategoryWareListHeaderView target, View source) {
        this.target = target;

        target.filterPromotionView = Utils.findRequiredViewAsType(source, R.id.v_filter_promo, "field 'filterPromotionView'", SearchFilterPromotionView.class);
    }

    @Override
    public void unbind() {
        CategoryWareListHeaderView target = this.target;
        // Unbinding a second time throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.filterPromotionView = null;
    }
}
