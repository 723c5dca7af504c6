/*
 * Header row for the cart recommendation list that shows the model's title and hides the title
 * block in edit mode. As an IStickyHeaderView, getItemViewTop reports the view's own top edge.
 * incubate returns this same instance, so the sticky header and the list row share one view and
 * its state.
 */
package com.priberix.trade.views.cart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.trade.R;
import com.priberix.trade.dto.cart.model.CartRecommendTitleModel;
import com.priberix.trade.stickyheader.IStickyHeaderView;

/**
 * 购物车推荐列表头
 */
public class CartRecommendTitleView extends LinearLayout implements IStickyHeaderView<CartRecommendTitleModel> {
    private TextView mRecommendTitleTextView;
    private RelativeLayout mRecommendLayout;
    private Context mContext;

    public CartRecommendTitleView(Context context) {
        super(context);
        init(context);
    }

    public CartRecommendTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CartRecommendTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.trade_cart_recommend_title_view, this);
        mRecommendTitleTextView = (TextView) findViewById(R.id.trade_cart_recommend_title);
        mRecommendLayout = (RelativeLayout) findViewById(R.id.trade_cart_recommend_title_layout);
    }

    @Override
    public int getItemViewTop() {
        return this.getTop();
    }

    @Override
    public void setData(CartRecommendTitleModel cartRecommendModel) {
        // The text is set before the edit-mode check, so the title stays current while hidden and
        // is already correct when edit mode ends.
        mRecommendTitleTextView.setText(cartRecommendModel.getRecommendTitle());

        if (cartRecommendModel.isEditMode()) {
            // GONE rather than INVISIBLE, so the header takes no space while editing.
            mRecommendLayout.setVisibility(GONE);
        } else {
            mRecommendLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public IStickyHeaderView incubate() {
        return this;
    }
}
