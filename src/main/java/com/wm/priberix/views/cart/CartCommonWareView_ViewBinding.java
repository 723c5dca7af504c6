/*
 * Binds a CartCommonWareView's child views to its fields by resource id, wires their click
 * handlers, and undoes both in unbind. The constructor looks up every required view in source and
 * casts it to the field's type. Four of them, the picture, name, yellow text and delete views, are
 * also kept in this binder and given a debouncing click listener. The first three call
 * target.wareClicked() and the delete view calls target.deleteWare(). unbind clears the target's
 * fields and detaches those four listeners, and works only once per binder, because a second call
 * finds target null and throws.
 */
package com.wm.priberix.views.cart;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.image.main.TagsImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.pages.shopcart.orderconfirm.view.ShopCartMultiSkuView;
import com.wm.priberix.views.PromiseTextView;

public class CartCommonWareView_ViewBinding implements Unbinder {
    /**
     * The bound view whose fields unbind clears; unbind sets it to null, which also marks this
     * binder as spent.
     */
    private CartCommonWareView target;
    /**
     * Kept only so unbind can remove the listener attached here, since target.mPictureIV is nulled
     * before that happens; nameView, yellowView and deleteView follow the same rule.
     */
    private View pictureView;
    private View nameView;
    private View yellowView;
    private View deleteView;

    /**
     * Every lookup is "required": ButterKnife's Utils throws if an id is absent from source or the
     * view is not of the requested class, so the layout must contain all of these ids. The string
     * argument only names the field or method in that error message.
     */
    public CartCommonWareView_ViewBinding(final CartCommonWareView target, View source) {
        this.target = target;

        target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.cart_ware_root_layout, "field 'mRootLayout'", ViewGroup.class);
        target.mCommonLayout = Utils.findRequiredViewAsType(source, R.id.cart_ware_common_layout, "field 'mCommonLayout'", ViewGroup.class);
        target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.cart_ware_content_layout, "field 'mContentLayout'", ViewGroup.class);
        target.mSelectLayout = Utils.findRequiredViewAsType(source, R.id.cart_ware_select_layout, "field 'mSelectLayout'", ViewGroup.class);
        target.mSelectCB = Utils.findRequiredViewAsType(source, R.id.cart_ware_select_cb, "field 'mSelectCB'", CheckBox.class);
        // Lookup and cast are split so the untyped View can be kept for the listener while the
        // field receives the TagsImageView.
        pictureView = Utils.findRequiredView(source, R.id.cart_ware_picture_iv, "field 'mPictureIV' and method 'wareClicked'");
        target.mPictureIV = Utils.castView(pictureView, R.id.cart_ware_picture_iv, "field 'mPictureIV'", TagsImageView.class);
        // ButterKnife's DebouncingOnClickListener ignores further clicks until its re-enable task
        // runs on the main thread, so a fast double tap reaches wareClicked once.
        pictureView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The target call sits between the enter and exit calls, so each handled click is
                // reported to the instrumentation as one enter/exit pair.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.wareClicked();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        target.mLimitTV = Utils.findRequiredViewAsType(source, R.id.cart_ware_limit_tv, "field 'mLimitTV'", TextView.class);
        // Bound without a class argument, so this field stays a plain View; mWideDividerView,
        // dashLineUp and dashLineDown are bound the same way.
        target.mInvalidCoverLayout = Utils.findRequiredView(source, R.id.cart_ware_invalid_cover_layout, "field 'mInvalidCoverLayout'");
        target.mInvalidCoverTV = Utils.findRequiredViewAsType(source, R.id.cart_ware_invalid_cover_tv, "field 'mInvalidCoverTV'", TextView.class);
        nameView = Utils.findRequiredView(source, R.id.cart_ware_name_tv, "field 'mNameTV' and method 'wareClicked'");
        target.mNameTV = Utils.castView(nameView, R.id.cart_ware_name_tv, "field 'mNameTV'", PromiseTextView.class);
        nameView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.wareClicked();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        target.mPriceTV = Utils.findRequiredViewAsType(source, R.id.cart_ware_price_tv, "field 'mPriceTV'", TextView.class);
        target.mInvalidTV = Utils.findRequiredViewAsType(source, R.id.cart_ware_invalid_tv, "field 'mInvalidTV'", TextView.class);
        target.mChooseCountView = Utils.findRequiredViewAsType(source, R.id.cart_ware_choose_count_view, "field 'mChooseCountView'", ChooseCountView.class);
        // The third view routed to wareClicked, so tapping the picture, the name or this text all
        // run the same handler.
        yellowView = Utils.findRequiredView(source, R.id.cart_ware_yellow_tv, "field 'mYellowTv' and method 'wareClicked'");
        target.mYellowTv = Utils.castView(yellowView, R.id.cart_ware_yellow_tv, "field 'mYellowTv'", TextView.class);
        yellowView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.wareClicked();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        target.mLimitNobuyTv = Utils.findRequiredViewAsType(source, R.id.cart_ware_limit_nobuy_tv, "field 'mLimitNobuyTv'", TextView.class);
        target.mStockPop = Utils.findRequiredViewAsType(source, R.id.cart_ware_count_tip_pop, "field 'mStockPop'", TextView.class);
        target.mStockTV = Utils.findRequiredViewAsType(source, R.id.cart_ware_stock_tv, "field 'mStockTV'", TextView.class);
        // The only bound view routed to deleteWare instead of wareClicked.
        deleteView = Utils.findRequiredView(source, R.id.cart_ware_delete_iv, "field 'mDeleteIV' and method 'deleteWare'");
        target.mDeleteIV = Utils.castView(deleteView, R.id.cart_ware_delete_iv, "field 'mDeleteIV'", ImageView.class);
        deleteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.deleteWare();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        target.mWideDividerView = Utils.findRequiredView(source, R.id.cart_ware_wide_divider_view, "field 'mWideDividerView'");
        target.mGiftLayout = Utils.findRequiredViewAsType(source, R.id.cart_ware_gift_layout, "field 'mGiftLayout'", LinearLayout.class);
        target.mSingleWareCount = Utils.findRequiredViewAsType(source, R.id.cart_ware_single_count_view, "field 'mSingleWareCount'", TextView.class);
        target.dashLineUp = Utils.findRequiredView(source, R.id.cart__common_ware_up_dash_line, "field 'dashLineUp'");
        target.dashLineDown = Utils.findRequiredView(source, R.id.cart__common_ware_down_dash_line, "field 'dashLineDown'");
        target.mSingleLimitTv = Utils.findRequiredViewAsType(source, R.id.cart_ware_single_limit, "field 'mSingleLimitTv'", TextView.class);
        target.mMultiSkuTipsView = Utils.findRequiredViewAsType(source, R.id.multiSkuTipsView, "field 'mMultiSkuTipsView'", ShopCartMultiSkuView.class);
        target.mMiddleContentRel = Utils.findRequiredViewAsType(source, R.id.middleContentRel, "field 'mMiddleContentRel'", RelativeLayout.class);
        target.mBottomRel = Utils.findRequiredViewAsType(source, R.id.bottomRel, "field 'mBottomRel'", RelativeLayout.class);
        target.mFindSimilarFrame = Utils.findRequiredViewAsType(source, R.id.find_similar_container_fl, "field 'mFindSimilarFrame'", FrameLayout.class);
        target.mWareRemindTv = Utils.findRequiredViewAsType(source, R.id.wareRemindTv, "field 'mWareRemindTv'", TextView.class);
        target.mDiscountSingleLayout = Utils.findRequiredViewAsType(source, R.id.discount_single_layout, "field 'mDiscountSingleLayout'", LinearLayout.class);
        target.mDiscountPriceLayout = Utils.findRequiredViewAsType(source, R.id.discount_price_layout, "field 'mDiscountPriceLayout'", LinearLayout.class);
        target.mDiscountPriceTextView = Utils.findRequiredViewAsType(source, R.id.discount_price_text_view, "field 'mDiscountPriceTextView'", TextView.class);
        target.mDiscountTagTextView = Utils.findRequiredViewAsType(source, R.id.discount_tag_text_view, "field 'mDiscountTagTextView'", TextView.class);
        target.mDiscountAmountTextView = Utils.findRequiredViewAsType(source, R.id.discount_amount_text_view, "field 'mDiscountAmountTextView'", TextView.class);
        target.mOriginPriceTextView = Utils.findRequiredViewAsType(source, R.id.origin_price_text_view, "field 'mOriginPriceTextView'", TextView.class);
        target.mOriginAmountTextView = Utils.findRequiredViewAsType(source, R.id.origin_amount_text_view, "field 'mOriginAmountTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        // The field is copied to a local and nulled before anything else, so a repeated unbind
        // throws IllegalStateException instead of clearing twice.
        CartCommonWareView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is nulled here, so the host view no longer holds
        // its child views through this binding.
        target.mRootLayout = null;
        target.mCommonLayout = null;
        target.mContentLayout = null;
        target.mSelectLayout = null;
        target.mSelectCB = null;
        target.mPictureIV = null;
        target.mLimitTV = null;
        target.mInvalidCoverLayout = null;
        target.mInvalidCoverTV = null;
        target.mNameTV = null;
        target.mPriceTV = null;
        target.mInvalidTV = null;
        target.mChooseCountView = null;
        target.mYellowTv = null;
        target.mLimitNobuyTv = null;
        target.mStockPop = null;
        target.mStockTV = null;
        target.mDeleteIV = null;
        target.mWideDividerView = null;
        target.mGiftLayout = null;
        target.mSingleWareCount = null;
        target.dashLineUp = null;
        target.dashLineDown = null;
        target.mSingleLimitTv = null;
        target.mMultiSkuTipsView = null;
        target.mMiddleContentRel = null;
        target.mBottomRel = null;
        target.mFindSimilarFrame = null;
        target.mWareRemindTv = null;
        target.mDiscountSingleLayout = null;
        target.mDiscountPriceLayout = null;
        target.mDiscountPriceTextView = null;
        target.mDiscountTagTextView = null;
        target.mDiscountAmountTextView = null;
        target.mOriginPriceTextView = null;
        target.mOriginAmountTextView = null;

        // The target's fields are already null by this point, so the views saved in this binder
        // are the only remaining handles for removing the listeners. This step must stay after the
        // lookups it depends on were kept, and it must not switch to the target's fields.
        pictureView.setOnClickListener(null);
        pictureView = null;
        nameView.setOnClickListener(null);
        nameView = null;
        yellowView.setOnClickListener(null);
        yellowView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}
