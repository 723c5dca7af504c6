/*
 * Binds the five views of a PayStagesCouponListItemView by resource id into its fields and
 * releases them again. unbind nulls the same five fields, and it succeeds only once for each
 * binding.
 */
package com.wm.priberix.views.categorypage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class PayStagesCouponListItemView_ViewBinding implements Unbinder {
    /**
     * Holds the item view while bound and is set to null by unbind; a later unbind call relies on
     * this null to detect the repeat.
     */
    private PayStagesCouponListItemView target;

    public PayStagesCouponListItemView_ViewBinding(PayStagesCouponListItemView target, View source) {
        this.target = target;

        // Each lookup fails at bind time, naming the field, when its id is absent from source or
        // the view found there is not of the given class.
        target.mLLCouponItemContainer = Utils.findRequiredViewAsType(source, R.id.ll_coupon_item_container, "field 'mLLCouponItemContainer'", LinearLayout.class);
        target.tvCouponCategory = Utils.findRequiredViewAsType(source, R.id.tv_coupon_category, "field 'tvCouponCategory'", TextView.class);
        target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
        target.tvDiscountExplain = Utils.findRequiredViewAsType(source, R.id.tv_discount_explain, "field 'tvDiscountExplain'", TextView.class);
        target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    }

    @Override
    public void unbind() {
        PayStagesCouponListItemView target = this.target;
        // Reaching this with a null target means unbind already ran, so the call is rejected with
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field bound in the constructor is cleared here so the item no longer refers to its
        // views.
        target.mLLCouponItemContainer = null;
        target.tvCouponCategory = null;
        target.tvDiscount = null;
        target.tvDiscountExplain = null;
        target.ivCheck = null;
    }
}
