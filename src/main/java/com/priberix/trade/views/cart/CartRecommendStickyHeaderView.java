/*
 * Sticky header version of the cart recommendation title. It inflates the same title layout but
 * hides its title block on every setData call, whatever the model holds. getItemViewTop reports
 * the view's own top edge for header positioning, and incubate hands back this same instance
 * rather than a new view.
 */
package com.priberix.trade.views.cart;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.priberix.trade.R;
import com.priberix.trade.dto.cart.model.CartRecommendTitleModel;
import com.priberix.trade.stickyheader.IStickyHeaderView;

/**
 * 购物车推荐列表头
 */
public class CartRecommendStickyHeaderView extends LinearLayout implements IStickyHeaderView<CartRecommendTitleModel> {
    private RelativeLayout mRecommendLayout;

    public CartRecommendStickyHeaderView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.trade_cart_recommend_title_view, this);
        mRecommendLayout = (RelativeLayout) findViewById(R.id.trade_cart_recommend_title_layout);

    }

    @Override
    public int getItemViewTop() {
        return getTop();
    }

    @Override
    public void setData(CartRecommendTitleModel cartRecommendModel) {
        // The model is never read, so the layout is hidden even when edit mode is off.
        mRecommendLayout.setVisibility(View.GONE);
    }

    @Override
    public IStickyHeaderView incubate() {
        return this;
    }
}
