/*
 * Connects each annotated view field of a CheckoutWareHolderView to the view with the matching id
 * under a given root, and clears those fields again on unbind. The constructor does all the
 * lookups at once, so every listed id must exist in the inflated item layout. After unbind the
 * holder keeps no reference to any of these views, and a second unbind throws.
 */
package com.wm.priberix.pages.shopcart.orderconfirm;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.TagsImageView;
import com.wm.priberix.R;

public class CheckoutWareHolderView_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; null afterwards marks the bindings as cleared.
     */
    private CheckoutWareHolderView target;

    public CheckoutWareHolderView_ViewBinding(CheckoutWareHolderView target, View source) {
        this.target = target;

        // Each lookup finds the id under source and casts the view to the given class. If a
        // required view is missing, Butter Knife throws, and the quoted field description appears
        // in the error message.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.order_confirm_ware_img, "field 'imageView'", TagsImageView.class);
        target.wareName = Utils.findRequiredViewAsType(source, R.id.order_confirm_ware_name, "field 'wareName'", TextView.class);
        target.warePrice = Utils.findRequiredViewAsType(source, R.id.order_confirm_ware_price, "field 'warePrice'", TextView.class);
        target.wareCount = Utils.findRequiredViewAsType(source, R.id.order_confirm_ware_count, "field 'wareCount'", TextView.class);
        target.skuTv = Utils.findRequiredViewAsType(source, R.id.order_confirm_ware_sku, "field 'skuTv'", TextView.class);
        // The layout with this id is the one whose minimum height bindData switches between 5dp
        // and 30dp.
        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.order_confirm_ware_sku_rel, "field 'relativeLayout'", RelativeLayout.class);

        // The split-price container that bindData shows or hides, depending on the promotion
        // counts.
        target.mDiscountSingleLayout = Utils.findRequiredViewAsType(source, R.id.discount_single_layout, "field 'mDiscountSingleLayout'", LinearLayout.class);
        target.mDiscountPriceLayout = Utils.findRequiredViewAsType(source, R.id.discount_price_layout, "field 'mDiscountPriceLayout'", LinearLayout.class);

        // Lookup order has no effect; each field is assigned independently from source.
        target.mDiscountPriceTextView = Utils.findRequiredViewAsType(source, R.id.discount_price_text_view, "field 'mDiscountPriceTextView'", TextView.class);
        target.mDiscountTagTextView = Utils.findRequiredViewAsType(source, R.id.discount_tag_text_view, "field 'mDiscountTagTextView'", TextView.class);
        target.mDiscountAmountTextView = Utils.findRequiredViewAsType(source, R.id.discount_amount_text_view, "field 'mDiscountAmountTextView'", TextView.class);

        target.mOriginPriceTextView = Utils.findRequiredViewAsType(source, R.id.origin_price_text_view, "field 'mOriginPriceTextView'", TextView.class);
        target.mOriginAmountTextView = Utils.findRequiredViewAsType(source, R.id.origin_amount_text_view, "field 'mOriginAmountTextView'", TextView.class);

        target.mTotalAmountTextView = Utils.findRequiredViewAsType(source, R.id.total_amount_text_view, "field 'mTotalAmountTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copied to a local first because the field is cleared before the view fields are nulled.
        CheckoutWareHolderView target = this.target;
        // A second unbind fails here, since target was already set to null by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the field first means that even a later failure leaves this binding marked as
        // used.
        this.target = null;

        // After these assignments, any further bindData call on the holder would hit null fields,
        // so binding must not happen after unbind.
        target.imageView = null;
        target.wareName = null;
        target.warePrice = null;
        target.wareCount = null;
        target.skuTv = null;
        target.relativeLayout = null;

        // The discount containers are cleared just like the single views, so none of the split
        // layout stays reachable from the holder.
        target.mDiscountSingleLayout = null;
        target.mDiscountPriceLayout = null;

        target.mDiscountPriceTextView = null;
        target.mDiscountTagTextView = null;
        target.mDiscountAmountTextView = null;

        target.mOriginPriceTextView = null;
        target.mOriginAmountTextView = null;

        // This is the last field cleared; the holder now keeps no reference to any view this
        // binding assigned.
        target.mTotalAmountTextView = null;
    }
}
