/*
 * Single-column product row built on SearchItemWareBaseView. init inflates the one-column layout
 * on a white background and sets is2N false. The wider update passes the shared product arguments
 * to the base update and then shows or hides a divider and an up arrow.
 */
package com.priberix.category.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.category.R;
import com.priberix.category.bean.WareSearchResultStatistics;
import com.wm.priberix.business.dto.WareDetailSummary;

public class SearchItemWare1NView extends SearchItemWareBaseView {

    @BindView(R.id.iv_up_arrow)
    public ImageView ivUpArrow;
    @BindView(R.id.ware_divider_view)
    public View divider;

    public SearchItemWare1NView(Context context) {
        super(context);
    }

    public SearchItemWare1NView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        this.mContext = context;
        // false marks this as the single-column variant for code that reads is2N.
        is2N = false;
        inflate(context, R.layout.view_search_item_ware_1n, this);
        ButterKnife.bind(this, this);
        setBackgroundColor(Color.WHITE);
    }

    /**
     * Takes two extra flags, isShowDivider and isShowUpArrow; every other argument goes unchanged
     * to the base update.
     */
    public void update(WareDetailSummary wareDetailSummary, int position, boolean isShowDivider, boolean isShowUpArrow,
                       int wareNum, boolean isEnough, int cartNum, NumberAddButton.OnNumberChangeListener onNumChangeListener,
                       OnClickListener toDetailClickListener, OnClickListener onOTCAgreeClickListener, WareSearchResultStatistics wareSearchResultStatistics) {
        super.update(wareDetailSummary, position, wareNum, isEnough, cartNum, onNumChangeListener,
                toDetailClickListener, onOTCAgreeClickListener, wareSearchResultStatistics);
        // INVISIBLE keeps the divider's space, so the row height is the same whether it is shown
        // or not.
        if (isShowDivider) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.INVISIBLE);
        }
        // Also uses INVISIBLE, so hiding the arrow does not move the views around it.
        if (isShowUpArrow) {
            ivUpArrow.setVisibility(View.VISIBLE);
        } else {
            ivUpArrow.setVisibility(View.INVISIBLE);
        }
    }

}
