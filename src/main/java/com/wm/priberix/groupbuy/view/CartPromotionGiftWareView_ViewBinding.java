/*
 * Connects CartPromotionGiftWareView to its inflated layout. Each annotated field is looked up by
 * id in the source view and checked against its declared type. The delete icon gets a debounced
 * click listener that calls deleteWare. unbind clears every field and the listener, and a second
 * unbind throws IllegalStateException because target is nulled on the first call.
 */
package com.wm.priberix.groupbuy.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.priberix.image.main.TagsImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class CartPromotionGiftWareView_ViewBinding implements Unbinder {
    private CartPromotionGiftWareView target;

    /**
     * Kept separately from target.mDeleteIV so that unbind can still detach the listener after
     * that field has been set to null.
     */
    private View deleteWareView;

    public CartPromotionGiftWareView_ViewBinding(final CartPromotionGiftWareView target, View source) {
        this.target = target;

        View view;
        target.mRootView = Utils.findRequiredView(source, R.id.cart_ware_root_layout, "field 'mRootView'");
        target.dashLine = Utils.findRequiredView(source, R.id.cart_ware_gift_dash_line, "field 'dashLine'");
        // findRequiredViewAsType also checks the class, so a view of another type at this id fails
        // here rather than at first use.
        target.mPictureIV = Utils.findRequiredViewAsType(source, R.id.cart_ware_picture_iv, "field 'mPictureIV'", TagsImageView.class);
        target.mLimitTV = Utils.findRequiredViewAsType(source, R.id.cart_ware_limit_tv, "field 'mLimitTV'", TextView.class);
        target.mMarkIV = Utils.findRequiredViewAsType(source, R.id.cart_ware_mark_iv, "field 'mMarkIV'", GAImageView.class);
        target.mInvalidCoverLayout = Utils.findRequiredView(source, R.id.cart_ware_invalid_cover_layout, "field 'mInvalidCoverLayout'");
        target.mInvalidCoverTV = Utils.findRequiredViewAsType(source, R.id.cart_ware_invalid_promotion, "field 'mInvalidCoverTV'", TextView.class);
        target.mNameTV = Utils.findRequiredViewAsType(source, R.id.cart_ware_name_tv, "field 'mNameTV'", TextView.class);
        target.mPriceTV = Utils.findRequiredViewAsType(source, R.id.cart_ware_price_tv, "field 'mPriceTV'", TextView.class);
        target.mInvalidTV = Utils.findRequiredViewAsType(source, R.id.cart_ware_invalid_tv, "field 'mInvalidTV'", TextView.class);
        target.mCountTV = Utils.findRequiredViewAsType(source, R.id.cart_ware_count_tv, "field 'mCountTV'", TextView.class);
        target.mStockTV = Utils.findRequiredViewAsType(source, R.id.cart_ware_stock_tv, "field 'mStockTV'", TextView.class);
        // The delete icon is looked up once and used for both the field and the click binding. The
        // description names both, so an error for a missing id mentions each.
        view = Utils.findRequiredView(source, R.id.cart_ware_delete_iv, "field 'mDeleteIV' and method 'deleteWare'");
        target.mDeleteIV = Utils.castView(view, R.id.cart_ware_delete_iv, "field 'mDeleteIV'", ImageView.class);
        deleteWareView = view;
        // ButterKnife's debouncing listener ignores taps that arrive before it re-enables itself,
        // so a quick double tap calls deleteWare once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                // Uses the final constructor parameter, not this.target, which unbind sets to
                // null.
                target.deleteWare();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void unbind() {
        CartPromotionGiftWareView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootView = null;
        target.dashLine = null;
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
        target.mDeleteIV = null;

        // Removing the listener releases the anonymous class that holds target, so the view no
        // longer calls into the unbound host.
        deleteWareView.setOnClickListener(null);
        deleteWareView = null;
    }
}
