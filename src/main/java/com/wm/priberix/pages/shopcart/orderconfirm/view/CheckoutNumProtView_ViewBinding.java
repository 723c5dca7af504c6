/*
 * Finds the four bound views of CheckoutNumProtView in source by id, checking descTv as a TextView
 * and button as a ToggleButton. It fails if any id is absent. unbind nulls all four fields and
 * throws if called a second time.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;
import com.zcw.togglebutton.ToggleButton;

public class CheckoutNumProtView_ViewBinding implements Unbinder {
    private CheckoutNumProtView target;

    public CheckoutNumProtView_ViewBinding(CheckoutNumProtView target, View source) {
        this.target = target;

        target.root = Utils.findRequiredView(source, R.id.order_confirm_num_protect_root, "field 'root'");
        target.jumpUrl = Utils.findRequiredView(source, R.id.order_confirm_num_protec_name, "field 'jumpUrl'");
        target.descTv = Utils.findRequiredViewAsType(source, R.id.order_confirm_num_protec_desc, "field 'descTv'", TextView.class);
        // The AsType lookup fails on a class mismatch, so this id must hold the toggle widget type
        // imported above.
        target.button = Utils.findRequiredViewAsType(source, R.id.order_confirm_num_protect_toggle, "field 'button'", ToggleButton.class);
    }

    @Override
    public void unbind() {
        CheckoutNumProtView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root = null;
        target.jumpUrl = null;
        target.descTv = null;
        target.button = null;
    }
}
