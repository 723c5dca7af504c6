/*
 * Two-column product cell built on SearchItemWareBaseView. init sets is2N true and inflates the
 * two-column layout. Unlike the single-column row, it sets no white background and has no divider
 * or arrow.
 */
package com.priberix.category.views;

import android.content.Context;
import android.util.AttributeSet;

import butterknife.ButterKnife;

import com.priberix.category.R;
import com.priberix.category.bean.WareSearchResultStatistics;
import com.wm.priberix.business.dto.WareDetailSummary;

public class SearchItemWare2NView extends SearchItemWareBaseView {

    public SearchItemWare2NView(Context context) {
        super(context);
    }

    public SearchItemWare2NView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        this.mContext = context;
        // true marks this as the two-column variant for code that reads is2N.
        is2N = true;
        inflate(context, R.layout.view_search_item_ware_2n, this);
        ButterKnife.bind(this, this);
    }

    /**
     * Only forwards every argument unchanged to super, so it behaves the same as the base update.
     */
    @Override
    public void update(WareDetailSummary wareDetailSummary, int position, int wareNum, boolean isEnough,
                       int cartNum, NumberAddButton.OnNumberChangeListener onNumChangeListener,
                       OnClickListener toDetailClickListener, OnClickListener onOTCAgreeClickListener,
                       WareSearchResultStatistics wareSearchResultStatistics) {
        super.update(wareDetailSummary, position, wareNum, isEnough, cartNum, onNumChangeListener,
                toDetailClickListener, onOTCAgreeClickListener, wareSearchResultStatistics);
    }

}
