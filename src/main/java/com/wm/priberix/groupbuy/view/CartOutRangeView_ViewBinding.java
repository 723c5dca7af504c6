/*
 * Assigns CartOutRangeView's three annotated fields from views found by id in the source view, and
 * clears them again on unbind. The target reference is nulled first, so a second unbind throws
 * IllegalStateException instead of silently repeating.
 */
package com.wm.priberix.groupbuy.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class CartOutRangeView_ViewBinding implements Unbinder {
    private CartOutRangeView target;

    public CartOutRangeView_ViewBinding(CartOutRangeView target, View source) {
        this.target = target;

        // findRequiredView throws when the id is absent, so a layout without these ids fails at
        // bind time rather than at first use.
        target.root = Utils.findRequiredView(source, R.id.cart_out_range_root, "field 'root'");
        target.itemTitle = Utils.findRequiredViewAsType(source, R.id.cart_out_range_title, "field 'itemTitle'", TextView.class);
        target.wareCount = Utils.findRequiredViewAsType(source, R.id.cart_out_range_count, "field 'wareCount'", TextView.class);
    }

    @Override
    public void unbind() {
        CartOutRangeView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root = null;
        target.itemTitle = null;
        target.wareCount = null;
    }
}
