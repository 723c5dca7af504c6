/*
 * Binds InvoiceContentViewHolder's check icon, title and tip fields from an inflated item by id,
 * and nulls them in unbind. A missing id or wrong view class makes binding fail at once.
 */
package com.wm.priberix.views.cart.orderconfirm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class InvoiceContentViewHolder_ViewBinding implements Unbinder {
    private InvoiceContentViewHolder target;

    public InvoiceContentViewHolder_ViewBinding(InvoiceContentViewHolder target, View source) {
        this.target = target;

        target.mCheckIV = Utils.findRequiredViewAsType(source, R.id.invoice_content_check_iv, "field 'mCheckIV'", ImageView.class);
        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.invoice_content_title_tv, "field 'mTitleTV'", TextView.class);
        target.mTipTV = Utils.findRequiredViewAsType(source, R.id.invoice_content_tip_tv, "field 'mTipTV'", TextView.class);
    }

    @Override
    public void unbind() {
        InvoiceContentViewHolder target = this.target;
        // unbind is single-use. After target is cleared, a second call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCheckIV = null;
        target.mTitleTV = null;
        target.mTipTV = null;
    }
}
