/*
 * Lays out up to two recommendation cards side by side from a list. The left card takes element 0
 * with startIndex, and the right card takes element 1 with startIndex + 1. Any further elements
 * are ignored.
 */
package com.wm.priberix.groupbuy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.CartRecommendItem;

import java.util.List;

public class CartRecommendContainerView extends LinearLayout {

    @BindView(R.id.cart_recommend_item_left)
    CartRecommendItemView itemViewLeft;
    @BindView(R.id.cart_recommend_item_right)
    CartRecommendItemView itemViewRight;

    public CartRecommendContainerView(Context context) {
        super(context);
        init(context);
    }

    public CartRecommendContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CartRecommendContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.cart_recommend_container_layout, this);
        ButterKnife.bind(this, this);
    }

    /**
     * The list must hold at least one item, because get(0) throws on an empty list.
     */
    public void setData(List<CartRecommendItem> recommendDatas, int startIndex) {
        itemViewLeft.setData(recommendDatas.get(0), startIndex);
        // A one-item list hides the right card as INVISIBLE rather than GONE, so its space stays
        // reserved.
        if (recommendDatas.size() <= 1) {
            itemViewRight.setVisibility(View.INVISIBLE);
        } else {
            itemViewRight.setVisibility(View.VISIBLE);
            itemViewRight.setData(recommendDatas.get(1), startIndex + 1);
        }
    }
}
