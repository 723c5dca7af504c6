/*
 * Renders a sort-and-filter bar for a category page: three mutually exclusive sort options (price,
 * hot, recommend), a filter button, and a row of property menu items built from data. Each sort
 * state lives in an int field holding one of the STATE_SORT constants. The on*Click methods change
 * those fields, call refreshSortUIByState to repaint label colors and the price arrow, then report
 * the change to a single CategoryFilterClickListener. init runs only from onXMLViewLoaded and
 * dereferences the view fields, so those fields must be populated by then; the other view-touching
 * methods share that requirement.
 */
package com.wm.priberix.views.categorypage.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.gabridge.page.XMLView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.Property4BS;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the bar's sort state; the listener set through setClickListener receives every user-facing
 * event, and each callback site checks it for null, so the bar still works without one.
 */
@Deprecated
public class CategoryFilterBarV1 extends XMLView {

    /**
     * Price cycles between UP and DOWN once it leaves NONE, while hot and recommend are only ever
     * set to NONE or DOWN.
     */
    public static final int STATE_SORT_NONE = 21;
    public static final int STATE_SORT_UP = 22;
    public static final int STATE_SORT_DOWN = 23;

    private Context mContext;

    private List<CategoryFilterMenuItemView> menuViewList;

    private LinearLayout llSortPrice, llSortHot, llSortFilter;
    private TextView tvSortPrice, tvSortHot, tvSortRecommend, tvSortFilter;
    private ImageView ivSortPrice, ivSortHot, ivSortFilter;

    /**
     * Resolved color values: color222222 paints inactive labels, and colorff680a paints the active
     * sort or a selected filter.
     */
    private int colorff680a, color222222;
    private int currentStatePrice, currentStateHot, currentStateRecommend;
    private LinearLayout  llFilterContainer, llRecommend;

    /**
     * Pixel sizes of 5dp and 2dp, computed once in init; dp5 is the gap between adjacent property
     * menu items.
     */
    private int dp5, dp2;

    private CategoryFilterClickListener clickListener;
    /**
     * Same reference the caller passed to updateProperties, not a copy.
     */
    private List<Property4BS> propertyList;

    private View rlDivider, vIndex, vFilterDivider;

    private RelativeLayout rlFilterContainer;

    public void setClickListener(CategoryFilterClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public CategoryFilterBarV1(Context context) {
        super(context);
    }

    public CategoryFilterBarV1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
        // init reads view fields, so it runs here after the superclass callback rather than from
        // the constructors.
        init();
    }

    private void init() {
        colorff680a = getResources().getColor(R.color.color_ff680a);
        color222222 = getResources().getColor(R.color.color_222222);

        dp5 = AndroidUtil.dp2px(getContext(), 5);
        dp2 = AndroidUtil.dp2px(getContext(), 2);

        menuViewList = new ArrayList<>();
        // Starts with recommend highlighted and price and hot inactive, and hides the index marker
        // until showFilterDivider is called.
        resetUI();
        hideDivider();
    }

    public void showFilterMenu(boolean isShow) {
        rlFilterContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void updateProperties(List<Property4BS> properties) {
        // 移除之前所有的菜单
        llFilterContainer.removeAllViews();
        // Container children and menuViewList are cleared and refilled in the same loop, so they
        // stay one-to-one in order. An empty list leaves the row empty; a null list throws at
        // size().
        propertyList = properties;
        menuViewList.clear();
        Property4BS property;
        LinearLayout.LayoutParams params;
        for (int index = 0; index < properties.size(); index++) {
            property = properties.get(index);
            final CategoryFilterMenuItemView menuItem = new CategoryFilterMenuItemView(getContext());
            menuItem.bindProperty(property, true);
            menuViewList.add(menuItem);

            // Every item gets weight 1, so items split the row equally; from the second item on, a
            // dp5 left margin separates neighbours. Three properties give three equal items with
            // two dp5 gaps.
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1.0f;
            if (index > 0) {
                params.leftMargin = dp5;
            }
            llFilterContainer.addView(menuItem, params);
            menuItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The instrumentation enter and exit calls bracket the handler body. menuItem
                    // is captured as final, so the listener receives the exact view that was
                    // tapped.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (clickListener != null) {
                        clickListener.onMenuItemClicked(menuItem);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    public void resetUI() {
        currentStatePrice = STATE_SORT_NONE;
        currentStateHot = STATE_SORT_NONE;
        // Recommend is the default sort, so a reset leaves it highlighted and the other two
        // cleared.
        currentStateRecommend = STATE_SORT_DOWN;
        refreshSortUIByState();
    }

    /**
     * Derives every label color and the price icon purely from the three state fields, so it can
     * be called repeatedly. Price shows a none, up or down icon; hot and recommend change only
     * their text color.
     */
    public void refreshSortUIByState() {
        tvSortPrice.setText(R.string.category_sort_price);
        if (currentStatePrice == STATE_SORT_NONE) {
            tvSortPrice.setTextColor(color222222);
            ivSortPrice.setImageResource(R.drawable.category_filter_price_none);
        } else {
            tvSortPrice.setTextColor(colorff680a);
            if (currentStatePrice == STATE_SORT_DOWN) {
                ivSortPrice.setImageResource(R.drawable.category_filter_price_down);
            } else {
                ivSortPrice.setImageResource(R.drawable.category_filter_price_up);
            }
        }

        tvSortHot.setText(R.string.category_sort_hot);
        if (currentStateHot == STATE_SORT_NONE) {
            tvSortHot.setTextColor(color222222);
        }
        else {
            tvSortHot.setTextColor(colorff680a);
        }

        tvSortRecommend.setText(R.string.category_recommand);
        if (currentStateRecommend == STATE_SORT_NONE) {
            tvSortRecommend.setTextColor(color222222);
        } else {
            tvSortRecommend.setTextColor(colorff680a);
        }
    }

    /**
     * The filter button and its divider share one visibility; color and icon still follow
     * isPropertySelected even while hidden.
     */
    public void switchFilterShow(boolean isShow, boolean isPropertySelected) {
        llSortFilter.setVisibility(isShow ? View.VISIBLE : View.GONE);
        vFilterDivider.setVisibility(isShow ? View.VISIBLE : View.GONE);
        tvSortFilter.setTextColor(isPropertySelected ? colorff680a : color222222);
        ivSortFilter.setImageResource(isPropertySelected ? R.drawable.category_search_filter_select : R.drawable.category_search_filter);
    }

    /**
     * Price goes NONE to UP, UP to DOWN, DOWN to UP; three taps after a reset give UP, DOWN, UP.
     * The other two sorts are cleared first, and the listener hears every tap with the new price
     * state.
     */
    public void onSortPriceClick() {
        currentStateHot = STATE_SORT_NONE;
        currentStateRecommend = STATE_SORT_NONE;
        if (currentStatePrice == STATE_SORT_NONE) {
            currentStatePrice = STATE_SORT_UP;
        } else if (currentStatePrice == STATE_SORT_UP) {
            currentStatePrice = STATE_SORT_DOWN;
        } else {
            currentStatePrice = STATE_SORT_UP;
        }
        refreshSortUIByState();
        if (clickListener != null) {
            clickListener.onPriceSortChanged(currentStatePrice);
        }
    }

    public void onSortHotClick() {
        currentStatePrice = STATE_SORT_NONE;
        currentStateRecommend = STATE_SORT_NONE;
        // Hot always ends as DOWN; only the tap that turns hot on notifies the listener, so a
        // repeat tap just repaints.
        boolean click = false;
        if (currentStateHot == STATE_SORT_NONE) {
            currentStateHot = STATE_SORT_DOWN;
            click = true;
        } else {
            currentStateHot = STATE_SORT_DOWN;
        }
        refreshSortUIByState();
        if (click && clickListener != null) {
            clickListener.onHotSortChanged(currentStateHot);
        }
    }

    public void onSortRecommendClick() {
        currentStatePrice = STATE_SORT_NONE;
        currentStateHot = STATE_SORT_NONE;
        // Same pattern as hot: onRecommendSelected fires only when recommend was inactive before
        // the tap.
        boolean click = false;
        if (currentStateRecommend == STATE_SORT_NONE) {
            click = true;
            currentStateRecommend = STATE_SORT_DOWN;
        } else {
            currentStateRecommend = STATE_SORT_DOWN;
        }
        refreshSortUIByState();

        if (click && clickListener != null) {
            clickListener.onRecommendSelected();
        }
    }

    public void onSortFilterClick() {
        if (clickListener != null) {
            clickListener.onFilterClicked();
        }
    }

    /**
     * menuLeft is measured inside llFilterContainer, so the container's own left offset is added.
     * A container left of 40px and menuLeft of 100px give a 140px margin for a marker indexWidth
     * pixels wide.
     */
    public void showFilterDivider(int menuLeft, int indexWidth) {
        rlDivider.setVisibility(VISIBLE);
        RelativeLayout.LayoutParams indexParams = (RelativeLayout.LayoutParams) vIndex.getLayoutParams();
        indexParams.leftMargin = menuLeft + llFilterContainer.getLeft();
        indexParams.width = indexWidth;
        vIndex.setLayoutParams(indexParams);
    }

    public void hideDivider() {
        rlDivider.setVisibility(GONE);
    }

    /**
     * Price and hot callbacks carry the new STATE_SORT value; onMenuItemClicked passes an item
     * view created in updateProperties.
     */
    public interface CategoryFilterClickListener {
        void onMenuItemClicked(CategoryFilterMenuItemView itemView);

        void onFilterClicked();

        void onPriceSortChanged(int priceSortState);

        void onHotSortChanged(int hotSortState);

        void onRecommendSelected();
    }
}
