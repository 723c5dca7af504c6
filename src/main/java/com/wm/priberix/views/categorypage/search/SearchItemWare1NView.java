/*
 * Shows a ware search-result row with a divider and an up arrow on top of the base ware-row
 * behaviour. init inflates its own layout, binds the annotated fields and paints a white
 * background. bindWareWithArrows passes all ware data to the base bindData and then shows or hides
 * the divider and arrow for this position.
 */
package com.wm.priberix.views.categorypage.search;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.WareDetailSummary;
import com.wm.priberix.business.dto.WareSearchResultStatistics;
import com.wm.priberix.views.categorypage.home.NumberAddButton;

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
        // Stores the context and resets the selected flag before inflating, so the row starts
        // unselected whichever constructor was used.
        this.context = context;
        isSelected = false;
        inflate(context, R.layout.view_search_item_ware_1n, this);
        ButterKnife.bind(this, this);
        // Explicit white, unlike the title row, which the same package sets transparent.
        this.setBackgroundColor(Color.WHITE);
    }

    /**
     * Same arguments as bindData plus two flags; the flags are applied after the base binding, so
     * they are the last word on those two views.
     */
    public void bindWareWithArrows(WareDetailSummary wareDetailSummary,
                                   int pos,
                                   String searchKey,
                                   boolean showDivider,
                                   boolean showArrow,
                                   int priceWidthMax,
                                   boolean isPerformance,
                                   int wareType,
                                   NumberAddButton.OnNumberChangeListener onNumberChangeListener,
                                   OnClickListener onWareClickListener,
                                   OnClickListener onWareActionListener,
                                   WareSearchResultStatistics wareSearchResultStatistics) {
        super.bindData(wareDetailSummary, pos, searchKey, priceWidthMax, isPerformance, wareType, onNumberChangeListener, onWareClickListener, onWareActionListener, wareSearchResultStatistics);
        if (showDivider) {
            divider.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE instead of GONE keeps the divider's space, so rows with and without it
            // keep the same height.
            divider.setVisibility(View.INVISIBLE);
        }

        if (showArrow) {
            ivUpArrow.setVisibility(View.VISIBLE);
        } else {
            // As with the divider, the arrow keeps its space when hidden, so row content does not
            // shift.
            ivUpArrow.setVisibility(View.INVISIBLE);
        }
    }

}
