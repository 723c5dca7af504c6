/*
 * Holds a cart recommend title item and renders it as a header, reusing the view that
 * StickyHeaderRegistry returns for this class when one exists.
 */
package com.priberix.trade.stickyheader;

import android.content.Context;
import android.view.View;

import com.priberix.trade.dto.cart.model.CartRecommendTitleModel;
import com.priberix.trade.views.cart.CartRecommendStickyHeaderView;

public class RecommendStickyHeaderModel implements IStickyHeaderModel<CartRecommendTitleModel> {

    private CartRecommendTitleModel mData;

    private IStickyHeaderView mStickyHeaderView;

    @Override
    public CartRecommendTitleModel getRecyclerViewItemModel() {
        return mData;
    }

    @Override
    public void setRecyclerViewItemModel(CartRecommendTitleModel model) {
        mData = model;
    }

    @Override
    public void setStickyHeaderView(IStickyHeaderView stickyHeaderView) {
        mStickyHeaderView = stickyHeaderView;
    }

    @Override
    public IStickyHeaderView getStickyHeaderView() {
        return mStickyHeaderView;
    }

    @Override
    public View getView(Context context) {
        // The lookup is keyed by this runtime class, so a subclass gets its own entry; a non-null
        // result must be a CartRecommendStickyHeaderView, or the cast below throws
        // ClassCastException.
        View view = StickyHeaderRegistry.getView(this.getClass());
        CartRecommendStickyHeaderView headerView;
        if (view == null) {
            headerView = new CartRecommendStickyHeaderView(context);
        } else {
            headerView = (CartRecommendStickyHeaderView) view;
        }
        // Data is bound on every call, so a reused view shows this model's item rather than the
        // last one bound.
        headerView.setData(this.getRecyclerViewItemModel());
        return headerView;
    }
}
