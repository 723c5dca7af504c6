/*
 * Connects the gift item view's fields to the views in its inflated layout, and later clears them.
 * The constructor looks up each id under source and assigns it to the matching field. unbind drops
 * those references and can be called only once.
 */
package com.wm.priberix.groupbuy.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.priberix.image.main.TagsImageView;
import com.wm.priberix.R;

public class CartGiftWareView_ViewBinding implements Unbinder {
    private CartGiftWareView target;

    /**
     * Each required lookup fails at once with an error naming the field if the id is missing or
     * the view has the wrong type. Setup therefore breaks loudly instead of leaving a null field.
     */
    public CartGiftWareView_ViewBinding(CartGiftWareView target, View source) {
        this.target = target;
        target.mPictureIV = Utils.findRequiredViewAsType(source, R.id.cart_ware_picture_iv, "field 'mPictureIV'", TagsImageView.class);
        target.mLimitTV = Utils.findRequiredViewAsType(source, R.id.cart_ware_limit_tv, "field 'mLimitTV'", TextView.class);
        target.mMarkIV = Utils.findRequiredViewAsType(source, R.id.cart_ware_mark_iv, "field 'mMarkIV'", GAImageView.class);
        target.mInvalidCoverLayout = Utils.findRequiredView(source, R.id.cart_ware_invalid_cover_layout, "field 'mInvalidCoverLayout'");
        target.mInvalidCoverTV = Utils.findRequiredViewAsType(source, R.id.cart_ware_invalid_cover_tv, "field 'mInvalidCoverTV'", TextView.class);
        target.mNameTV = Utils.findRequiredViewAsType(source, R.id.cart_ware_name_tv, "field 'mNameTV'", TextView.class);
        target.mPriceTV = Utils.findRequiredViewAsType(source, R.id.cart_ware_price_tv, "field 'mPriceTV'", TextView.class);
        target.mInvalidTV = Utils.findRequiredViewAsType(source, R.id.cart_ware_invalid_tv, "field 'mInvalidTV'", TextView.class);
        target.mCountTV = Utils.findRequiredViewAsType(source, R.id.cart_ware_count_tv, "field 'mCountTV'", TextView.class);
        target.mStockTV = Utils.findRequiredViewAsType(source, R.id.cart_ware_stock_tv, "field 'mStockTV'", TextView.class);
        target.mDashLihe = Utils.findRequiredView(source, R.id.cart_ware_gift_dash_line, "field 'mDashLihe'");
    }

    /**
     * Clearing target first makes a second unbind throw instead of silently doing nothing. Nulling
     * every field then releases the view references held by the target.
     */
    @Override
    public void unbind() {
        CartGiftWareView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPictureIV = null;
        target.mLimitTV = null;
        target.mMarkIV = null;
        target.mInvalidCoverLayout = null;
        target.mInvalidCoverTV = null;
        target.mNameTV = null;
        target.mPriceTV = null;
        target.mInvalidTV = null;
        target.mCountTV = null;
        target.mStockTV = null;
        target.mDashLihe = null;
    }
}
