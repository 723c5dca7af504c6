/*
 * Uses the same binding pattern for SmallTicketHolderView, but with only the label and value text
 * views. The constructor fills both fields from the source layout, and a single unbind nulls them.
 */
package com.wm.priberix.pages.shopcart.orderconfirm;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class SmallTicketHolderView_ViewBinding implements Unbinder {
    private SmallTicketHolderView target;

    public SmallTicketHolderView_ViewBinding(SmallTicketHolderView target, View source) {
        this.target = target;

        target.tvTicketLabel = Utils.findRequiredViewAsType(source, R.id.tv_ticket_label, "field 'tvTicketLabel'", TextView.class);
        target.tvTicketValue = Utils.findRequiredViewAsType(source, R.id.tv_ticket_value, "field 'tvTicketValue'", TextView.class);
    }

    @Override
    public void unbind() {
        SmallTicketHolderView target = this.target;
        // Stops a repeated unbind, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTicketLabel = null;
        target.tvTicketValue = null;
    }
}
