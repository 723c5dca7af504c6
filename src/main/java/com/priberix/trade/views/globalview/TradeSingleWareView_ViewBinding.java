/*
 * Binds the child views of a TradeSingleWareView's layout to that view's fields, and clears them
 * again, under ButterKnife's Unbinder contract. The constructor looks up each id under a root view
 * and stores the result in the matching target field. unbind then sets every one of those fields
 * back to null and drops the target. Each binding object is meant to be created once and unbound
 * once, because a second unbind throws.
 */
package com.priberix.trade.views.globalview;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.priberix.trade.R;

public class TradeSingleWareView_ViewBinding implements Unbinder {
    /**
     * The bound view. It stays set until unbind, and null afterwards marks the bindings as already
     * cleared.
     */
    private TradeSingleWareView target;

    /**
     * Uses the target itself as the lookup root. This only suits a view whose own subtree holds
     * all the ids below.
     */
    public TradeSingleWareView_ViewBinding(TradeSingleWareView tradeSingleWareView) {
        this(tradeSingleWareView, tradeSingleWareView);
    }

    /**
     * Each findRequiredViewAsType call fails with an exception when its id is absent under view or
     * has an incompatible type. The quoted field description is what that error message names, so
     * a layout missing any of these fourteen typed ids cannot bind at all.
     */
    public TradeSingleWareView_ViewBinding(TradeSingleWareView tradeSingleWareView, View view) {
        this.target = tradeSingleWareView;
        // GAImageView is cast here, so order_confirm_ware_img must be declared as that class in
        // the layout, not as a plain ImageView.
        tradeSingleWareView.imageView = Utils.findRequiredViewAsType(view, R.id.order_confirm_ware_img, "field 'imageView'", GAImageView.class);
        tradeSingleWareView.wareNameTv = Utils.findRequiredViewAsType(view, R.id.order_confirm_ware_name, "field 'wareNameTv'", TextView.class);
        tradeSingleWareView.warePriceTv = Utils.findRequiredViewAsType(view, R.id.order_confirm_ware_price, "field 'warePriceTv'", TextView.class);
        tradeSingleWareView.wareCountTv = Utils.findRequiredViewAsType(view, R.id.order_confirm_ware_count, "field 'wareCountTv'", TextView.class);
        tradeSingleWareView.skuTv = Utils.findRequiredViewAsType(view, R.id.order_confirm_ware_sku, "field 'skuTv'", TextView.class);
        tradeSingleWareView.relativeLayout = Utils.findRequiredViewAsType(view, R.id.order_confirm_ware_sku_rel, "field 'relativeLayout'", RelativeLayout.class);
        tradeSingleWareView.mDiscountSingleLayout = Utils.findRequiredViewAsType(view, R.id.discount_single_layout, "field 'mDiscountSingleLayout'", LinearLayout.class);
        tradeSingleWareView.mDiscountPriceLayout = Utils.findRequiredViewAsType(view, R.id.discount_price_layout, "field 'mDiscountPriceLayout'", LinearLayout.class);
        tradeSingleWareView.mDiscountPriceTextView = Utils.findRequiredViewAsType(view, R.id.discount_price_text_view, "field 'mDiscountPriceTextView'", TextView.class);
        tradeSingleWareView.mDiscountTagTextView = Utils.findRequiredViewAsType(view, R.id.discount_tag_text_view, "field 'mDiscountTagTextView'", TextView.class);
        tradeSingleWareView.mDiscountAmountTextView = Utils.findRequiredViewAsType(view, R.id.discount_amount_text_view, "field 'mDiscountAmountTextView'", TextView.class);
        tradeSingleWareView.mOriginPriceTextView = Utils.findRequiredViewAsType(view, R.id.origin_price_text_view, "field 'mOriginPriceTextView'", TextView.class);
        tradeSingleWareView.mOriginAmountTextView = Utils.findRequiredViewAsType(view, R.id.origin_amount_text_view, "field 'mOriginAmountTextView'", TextView.class);
        tradeSingleWareView.mTotalAmountTextView = Utils.findRequiredViewAsType(view, R.id.total_amount_text_view, "field 'mTotalAmountTextView'", TextView.class);
        // lineView is the only lookup without a type, so any View class satisfies it.
        tradeSingleWareView.lineView = Utils.findRequiredView(view, R.id.lineView, "field 'lineView'");
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        // The target is copied into a local first, so the fields can still be cleared after
        // this.target is nulled.
        TradeSingleWareView tradeSingleWareView = this.target;
        if (tradeSingleWareView == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so a later unbind hits the exception above
        // instead of nulling fields again.
        this.target = null;
        tradeSingleWareView.imageView = null;
        tradeSingleWareView.wareNameTv = null;
        tradeSingleWareView.warePriceTv = null;
        tradeSingleWareView.wareCountTv = null;
        tradeSingleWareView.skuTv = null;
        tradeSingleWareView.relativeLayout = null;
        tradeSingleWareView.mDiscountSingleLayout = null;
        tradeSingleWareView.mDiscountPriceLayout = null;
        tradeSingleWareView.mDiscountPriceTextView = null;
        tradeSingleWareView.mDiscountTagTextView = null;
        tradeSingleWareView.mDiscountAmountTextView = null;
        tradeSingleWareView.mOriginPriceTextView = null;
        tradeSingleWareView.mOriginAmountTextView = null;
        tradeSingleWareView.mTotalAmountTextView = null;
        tradeSingleWareView.lineView = null;
    }
}
