/*
 * Assigns the four CheckoutBagView fields from the inflated layout and clears them on unbind.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;
import com.zcw.togglebutton.ToggleButton;

public class CheckoutBagView_ViewBinding implements Unbinder {
    private CheckoutBagView target;

    public CheckoutBagView_ViewBinding(CheckoutBagView checkoutBagView, View view) {
        this.target = checkoutBagView;
        // Each lookup throws an IllegalStateException naming the field if the id is missing or the
        // view is not the declared class. For example, the toggle must be a ToggleButton from
        // com.zcw.togglebutton.
        checkoutBagView.tvTitle = Utils.findRequiredViewAsType(view, R.id.order_confirm_bag_name, "field 'tvTitle'", TextView.class);
        checkoutBagView.tvDesc = Utils.findRequiredViewAsType(view, R.id.order_confirm_bag_desc, "field 'tvDesc'", TextView.class);
        checkoutBagView.tvMoney = Utils.findRequiredViewAsType(view, R.id.order_confirm_bag_money, "field 'tvMoney'", TextView.class);
        checkoutBagView.button = Utils.findRequiredViewAsType(view, R.id.order_confirm_bag_toggle, "field 'button'", ToggleButton.class);
    }

    @Override
    public void unbind() {
        CheckoutBagView checkoutBagView = this.target;
        // The target is nulled before the fields, so a second unbind reaches the exception instead
        // of repeating the work.
        if (checkoutBagView != null) {
            this.target = null;
            checkoutBagView.tvTitle = null;
            checkoutBagView.tvDesc = null;
            checkoutBagView.tvMoney = null;
            checkoutBagView.button = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
