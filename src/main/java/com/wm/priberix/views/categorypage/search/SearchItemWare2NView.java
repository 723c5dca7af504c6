/*
 * Shows a ware search-result row with its own layout and no extra views beyond those of the base
 * row. init stores the context, clears the selected flag, inflates the layout and binds the
 * inherited fields; unlike the row with arrows, it leaves the background unchanged. bindData
 * passes every argument straight to the base implementation, so this row's content comes entirely
 * from the base binding.
 */
package com.wm.priberix.views.categorypage.search;

import android.content.Context;
import android.util.AttributeSet;

import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.WareDetailSummary;
import com.wm.priberix.business.dto.WareSearchResultStatistics;
import com.wm.priberix.views.categorypage.home.NumberAddButton;

public class SearchItemWare2NView extends SearchItemWareBaseView {


    public SearchItemWare2NView(Context context) {
        super(context);
    }

    public SearchItemWare2NView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        // Set before inflating so the base row's logic sees a context and an unselected state once
        // views are bound.
        this.context = context;
        isSelected = false;
        inflate(context, R.layout.view_search_item_ware_2n, this);
        ButterKnife.bind(this, this);
    }

    /**
     * Adds nothing beyond the base implementation; every argument reaches the base unchanged and
     * in the same order.
     */
    @Override
    public void bindData(WareDetailSummary wareDetailSummary,
                         int pos,
                         String searchKey,
                         int priceWidthMax,
                         boolean isPerformance,
                         int wareType,
                         NumberAddButton.OnNumberChangeListener onNumberChangeListener,
                         OnClickListener onWareClickListener,
                         OnClickListener onWareActionListener,
                         WareSearchResultStatistics wareSearchResultStatistics) {
        super.bindData(wareDetailSummary, pos, searchKey, priceWidthMax, isPerformance, wareType, onNumberChangeListener, onWareClickListener, onWareActionListener, wareSearchResultStatistics);
    }
}
