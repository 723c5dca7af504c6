/*
 * Looks up the promotion banner's root and its two text views in its layout and assigns them to
 * the view's fields; unbind clears them again.
 */
package com.wm.priberix.groupbuy.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class CartLightStoreAdView_ViewBinding implements Unbinder {
    private CartLightStoreAdView target;

    /**
     * The root is bound as a plain View, while the two text fields are checked to be TextViews.
     */
    public CartLightStoreAdView_ViewBinding(CartLightStoreAdView target, View source) {
        this.target = target;
        target.mRootLayout = Utils.findRequiredView(source, R.id.cart_store_root_layout, "field 'mRootLayout'");
        target.mStorePromotionGatherTV = Utils.findRequiredViewAsType(source, R.id.cart_store_promotion_gather_tv, "field 'mStorePromotionGatherTV'", TextView.class);
        target.mStorePromotionDescTV = Utils.findRequiredViewAsType(source, R.id.cart_store_promotion_desc_tv, "field 'mStorePromotionDescTV'", TextView.class);
    }

    /**
     * Nulls the target first, so a repeated call throws instead of clearing twice.
     */
    @Override
    public void unbind() {
        CartLightStoreAdView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootLayout = null;
        target.mStorePromotionGatherTV = null;
        target.mStorePromotionDescTV = null;
    }
}
