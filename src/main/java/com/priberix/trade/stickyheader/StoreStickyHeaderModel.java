/*
 * Keeps one cart store item and a header view reference for a sticky header, and builds a new
 * header view showing that store on demand.
 */
package com.priberix.trade.stickyheader;

import android.content.Context;
import android.view.View;

import com.priberix.trade.dto.cart.model.CartStoreModel;
import com.priberix.trade.views.cart.CartStoreStickyHeaderView;

/**
 * 门店级别的标题模型
 */
public class StoreStickyHeaderModel implements IStickyHeaderModel<CartStoreModel> {
    /**
     * Null until setRecyclerViewItemModel is called; getView then passes null to setData.
     */
    private CartStoreModel mStoreModel;
    /**
     * Only handed back by getStickyHeaderView; getView neither reads nor sets it.
     */
    private IStickyHeaderView mStickyHeaderView;

    public StoreStickyHeaderModel() {
    }

    @Override
    public CartStoreModel getRecyclerViewItemModel() {
        return mStoreModel;
    }

    @Override
    public void setRecyclerViewItemModel(CartStoreModel model) {
        mStoreModel = model;
    }

    @Override
    public void setStickyHeaderView(IStickyHeaderView stickyHeaderView) {
        mStickyHeaderView = stickyHeaderView;
    }

    @Override
    public View getView(Context context) {
        // A new view is built on every call, so each one shows the model set at that moment.
        CartStoreStickyHeaderView storeStickyHeaderView = new CartStoreStickyHeaderView(context);
        storeStickyHeaderView.setData(getRecyclerViewItemModel());
        return storeStickyHeaderView;
    }

    @Override
    public IStickyHeaderView getStickyHeaderView() {
        return mStickyHeaderView;
    }

    @Override
    public String toString() {
        // Prints the store model only, not the view reference.
        return "StoreStickyHeaderModel{" +
                "mStoreModel=" + mStoreModel +
                '}';
    }
}
