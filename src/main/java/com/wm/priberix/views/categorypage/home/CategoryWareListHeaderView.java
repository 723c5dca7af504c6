/*
 * Header for a ware list that inflates its own layout, binds a SearchFilterPromotionView and lets
 * the caller show it with promotion data and a check listener, or hide it.
 */
package com.wm.priberix.views.categorypage.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.Property4BS;
import com.wm.priberix.views.categorypage.search.SearchFilterPromotionView;

public class CategoryWareListHeaderView extends LinearLayout {
    @BindView(R.id.v_filter_promo)
    SearchFilterPromotionView filterPromotionView;
    private LayoutInflater inflater;

    public CategoryWareListHeaderView(Context context) {
        super(context);
        init();
    }

    public CategoryWareListHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CategoryWareListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs from every constructor; after inflating the layout it makes the header vertical with an
     * opaque white background.
     */
    public void init() {
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_category_warelist_header, this);
        ButterKnife.bind(this, this);

        setOrientation(VERTICAL);
        setBackgroundColor(0xffffffff);
    }

    /**
     * Both branches pass data to bindData, so the promotion view receives the data even when it is
     * hidden.
     */
    public void setPromotion(boolean show, Property4BS data, SearchFilterPromotionView.OnCheckedListener onCheckedListener) {
        if (show) {
            filterPromotionView.setVisibility(VISIBLE);
            filterPromotionView.bindData(data);
            filterPromotionView.setOnCheckedListener(onCheckedListener);

        } else {
            filterPromotionView.setVisibility(GONE);
            filterPromotionView.bindData(data);
            // Clearing the listener while the view is GONE means it makes no callbacks until the
            // next setPromotion with show set to true.
            filterPromotionView.setOnCheckedListener(null);
        }
    }
}
