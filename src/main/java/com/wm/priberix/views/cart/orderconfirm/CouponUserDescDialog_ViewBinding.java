/*
 * Assigns CouponUserDescDialog's description and OK text fields from an inflated view by id, and
 * nulls both in unbind. A missing id or a non-TextView fails at bind time.
 */
package com.wm.priberix.views.cart.orderconfirm;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class CouponUserDescDialog_ViewBinding implements Unbinder {
    private CouponUserDescDialog target;

    public CouponUserDescDialog_ViewBinding(CouponUserDescDialog target, View source) {
        this.target = target;

        target.mTextDesc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'mTextDesc'", TextView.class);
        target.mTextOk = Utils.findRequiredViewAsType(source, R.id.text_ok, "field 'mTextOk'", TextView.class);
    }

    @Override
    public void unbind() {
        CouponUserDescDialog target = this.target;
        // unbind can run only once. After target is cleared, a later call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextDesc = null;
        target.mTextOk = null;
    }
}
