/*
 * Looks up the notice title and content views in source by id and checks that each is a TextView,
 * failing if either is missing. unbind nulls both fields and throws if called again.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class CheckoutNoticeView_ViewBinding implements Unbinder {
    private CheckoutNoticeView target;

    public CheckoutNoticeView_ViewBinding(CheckoutNoticeView target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.order_confirm_notice_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.order_confirm_notice_content, "field 'tvContent'", TextView.class);
    }

    @Override
    public void unbind() {
        CheckoutNoticeView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes any later unbind hit the check above.
        this.target = null;

        target.tvTitle = null;
        target.tvContent = null;
    }
}
