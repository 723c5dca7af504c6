/*
 * Links the @BindView fields of CartSettlementView to child views of its inflated layout, and
 * clears them again on unbind. The constructor looks up each id in source and casts it where the
 * field has a concrete widget type. findRequiredView and findRequiredViewAsType report the quoted
 * field name when an id is missing or has the wrong type. Only fields are set here; the view's
 * click listeners come from its own initView.
 */
package com.wm.priberix.groupbuy.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.framework.views.GradientButton;
import com.wm.priberix.R;

public class CartSettlementView_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. Null afterwards marks the bindings as already
     * cleared.
     */
    private CartSettlementView target;

    public CartSettlementView_ViewBinding(CartSettlementView target, View source) {
        this.target = target;

        // Fields typed as plain View use findRequiredView with no cast; the typed fields below use
        // the AsType variant with the expected class.
        target.mRootLayout = Utils.findRequiredView(source, R.id.cart_settle_root_layout, "field 'mRootLayout'");
        target.mFreightLayout = Utils.findRequiredView(source, R.id.cart_settle_freight_layout, "field 'mFreightLayout'");
        target.mFreightDescTV = Utils.findRequiredViewAsType(source, R.id.cart_settle_freight_desc_tv, "field 'mFreightDescTV'", TextView.class);
        target.mFreightGatherTV = Utils.findRequiredViewAsType(source, R.id.cart_settle_freight_gather_tv, "field 'mFreightGatherTV'", TextView.class);
        target.mSelectallLayout = Utils.findRequiredViewAsType(source, R.id.cart_settle_selectall_layout, "field 'mSelectallLayout'", LinearLayout.class);
        target.mSelectallCB = Utils.findRequiredViewAsType(source, R.id.cart_settle_selectall_cb, "field 'mSelectallCB'", CheckBox.class);
        target.mPriceTV = Utils.findRequiredViewAsType(source, R.id.cart_settle_price_tv, "field 'mPriceTV'", TextView.class);
        target.mPrivilegeTV = Utils.findRequiredViewAsType(source, R.id.cart_settle_privilege_tv, "field 'mPrivilegeTV'", TextView.class);
        target.mDeliverySettleTV = Utils.findRequiredViewAsType(source, R.id.cart_settle_delivery_settle_tv, "field 'mDeliverySettleTV'", GradientButton.class);
        target.mNoDeliveryLayout = Utils.findRequiredView(source, R.id.cart_settle_nodelivery_layout, "field 'mNoDeliveryLayout'");
        target.mNoDeliveryAddressAddressType = Utils.findRequiredViewAsType(source, R.id.settle_not_delivery_address_type, "field 'mNoDeliveryAddressAddressType'", TextView.class);
        target.mNoDeliveryAddressAddressTV = Utils.findRequiredViewAsType(source, R.id.settle_not_delivery_address_address_tv, "field 'mNoDeliveryAddressAddressTV'", TextView.class);
    }

    @Override
    public void unbind() {
        CartSettlementView target = this.target;
        // A second unbind throws instead of silently clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any later unbind call hits the check above.
        this.target = null;

        // From here on setData or a click handler on the view would dereference null fields, so
        // unbind belongs at the end of the view's use.
        target.mRootLayout = null;
        target.mFreightLayout = null;
        target.mFreightDescTV = null;
        target.mFreightGatherTV = null;
        target.mSelectallLayout = null;
        target.mSelectallCB = null;
        target.mPriceTV = null;
        target.mPrivilegeTV = null;
        target.mDeliverySettleTV = null;
        target.mNoDeliveryLayout = null;
        target.mNoDeliveryAddressAddressType = null;
        target.mNoDeliveryAddressAddressTV = null;
    }
}
