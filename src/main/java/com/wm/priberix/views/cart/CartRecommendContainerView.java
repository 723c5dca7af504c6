/*
 * Shows up to two recommended items side by side in one row and passes each item's list position
 * down to its item view.
 */
package com.wm.priberix.views.cart;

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
        initView(context);
    }

    public CartRecommendContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CartRecommendContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.cart_recommend_container_layout, this);
        ButterKnife.bind(this, this);
    }

    /**
     * items must hold at least one element, since get(0) runs first, and entries past the second
     * are ignored. position is the left item's index and the right item gets the next one, so
     * position 4 binds indices 4 and 5.
     */
    public void setData(List<CartRecommendItem> items, int position) {
        itemViewLeft.setData(items.get(0), position);
        // With a single item the right view is INVISIBLE rather than GONE, so its slot keeps its
        // space.
        if (items.size() <= 1) {
            itemViewRight.setVisibility(INVISIBLE);
        } else {
            itemViewRight.setVisibility(VISIBLE);
            itemViewRight.setData(items.get(1), position + 1);
        }
    }
}
