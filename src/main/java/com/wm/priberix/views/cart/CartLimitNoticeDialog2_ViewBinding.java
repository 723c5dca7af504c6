/*
 * Binds CartLimitNoticeDialog2's root group, title, two description views and button by id, and
 * nulls those five fields on unbind.
 */
package com.wm.priberix.views.cart;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class CartLimitNoticeDialog2_ViewBinding implements Unbinder {
    private CartLimitNoticeDialog2 target;

    public CartLimitNoticeDialog2_ViewBinding(CartLimitNoticeDialog2 target, View source) {
        this.target = target;

        // The root is checked as a ViewGroup rather than a TextView, matching the field's declared
        // type.
        target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", ViewGroup.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDesc1 = Utils.findRequiredViewAsType(source, R.id.tv_desc1, "field 'tvDesc1'", TextView.class);
        target.tvDesc2 = Utils.findRequiredViewAsType(source, R.id.tv_desc2, "field 'tvDesc2'", TextView.class);
        target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", TextView.class);
    }

    @Override
    public void unbind() {
        CartLimitNoticeDialog2 target = this.target;
        // Unbinding twice throws, because target is set to null before the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llRoot = null;
        target.tvTitle = null;
        target.tvDesc1 = null;
        target.tvDesc2 = null;
        target.btn = null;
    }
}
