/*
 * Binds the inflated layout's children to CartGiftWareView's package-private view fields and
 * clears them again. The constructor looks up every field by id in source. unbind nulls the same
 * fields, so afterwards the view no longer holds references to its children.
 */
package com.wm.priberix.views.cart;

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
     * Utils.findRequiredView fails with the quoted field description if an id is missing from the
     * layout. The AsType variant also checks the view's class.
     */
    public CartGiftWareView_ViewBinding(CartGiftWareView target, View source) {
        this.target = target;

        target.mPictureIV = Utils.findRequiredViewAsType(source, R.id.cart_ware_picture_iv, "field 'mPictureIV'", TagsImageView.class);
        target.mLimitTV = Utils.findRequiredViewAsType(source, R.id.cart_ware_limit_tv, "field 'mLimitTV'", TextView.class);
        target.mMarkIV = Utils.findRequiredViewAsType(source, R.id.cart_ware_mark_iv, "field 'mMarkIV'", GAImageView.class);
        // These two fields are plain Views, so no type check or cast is needed.
        target.mInvalidCoverLayout = Utils.findRequiredView(source, R.id.cart_ware_invalid_cover_layout, "field 'mInvalidCoverLayout'");
        target.mInvalidCoverTV = Utils.findRequiredViewAsType(source, R.id.cart_ware_invalid_cover_tv, "field 'mInvalidCoverTV'", TextView.class);
        target.mNameTV = Utils.findRequiredViewAsType(source, R.id.cart_ware_name_tv, "field 'mNameTV'", TextView.class);
        target.mPriceTV = Utils.findRequiredViewAsType(source, R.id.cart_ware_price_tv, "field 'mPriceTV'", TextView.class);
        target.mInvalidTV = Utils.findRequiredViewAsType(source, R.id.cart_ware_invalid_tv, "field 'mInvalidTV'", TextView.class);
        target.mCountTV = Utils.findRequiredViewAsType(source, R.id.cart_ware_count_tv, "field 'mCountTV'", TextView.class);
        target.mStockTV = Utils.findRequiredViewAsType(source, R.id.cart_ware_stock_tv, "field 'mStockTV'", TextView.class);
        target.mDashLihe = Utils.findRequiredView(source, R.id.cart_ware_gift_dash_line, "field 'mDashLihe'");
    }

    @Override
    public void unbind() {
        CartGiftWareView target = this.target;
        // A second unbind call throws, because target is set to null before the fields are
        // cleared.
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
