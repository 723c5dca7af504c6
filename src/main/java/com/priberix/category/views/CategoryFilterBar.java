/*
 * Builds a category page filter bar with three parts: a horizontally scrolling row of
 * child-category items, a row of exactly two filter-menu slots, and a sort/filter column whose
 * width depends on the type attribute. Callers supply data through updateCategoryProperty and
 * updateProperties, each of which rebuilds its row from scratch. Taps are reported through
 * ClickListener, which may be left unset. switchFilterShow and the show methods only change
 * visibility and highlight state.
 */
package com.priberix.category.views;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.category.R;
import com.wm.priberix.business.dto.Property4BS;
import com.wm.priberix.views.categorypage.home.CategoryFilterMenuItemView;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.gabridge.page.XMLView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class CategoryFilterBar extends XMLView {

    private RelativeLayout rlFilterContainer;
    private LinearLayout llFilterContainer;
    private LinearLayout llSortFilter;
    private TextView tvSortFilter;
    private ImageView ivSortFilter;
    private HorizontalScrollView hsCateProperContainer;
    private LinearLayout llCateProper;

    private Context mContext;
    /**
     * Optional; every click path checks it for null, so taps are dropped while it is unset.
     */
    private ClickListener clickListener;
    private int type;
    private List<CategoryFilterMenuItemView> menuViewList;
    private Property4BS propertyCate;
    private List<Property4BS> propertyList;

    private int colorff680a, color222222, dp5, dp2;

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void onCategoryClick(Property4BS categoryProperty, Property4BS childProperty);
        void onFilterClick();
        void onFilterMenu(CategoryFilterMenuItemView view);
    }

    public CategoryFilterBar(Context context) {
        this(context, null);
    }

    public CategoryFilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the "type" attribute with no namespace, defaulting to 1 when it is absent or the
        // view is built from code; any other value selects the wider layout.
        type = attrs != null ? attrs.getAttributeIntValue(null, "type", 1) : 1;
        init();
    }

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
    }

    private void init() {
        colorff680a = getResources().getColor(R.color.color_ff680a);
        color222222 = getResources().getColor(R.color.color_222222);

        dp5 = AndroidUtil.dp2px(getContext(), 5);
        dp2 = AndroidUtil.dp2px(getContext(), 2);
        menuViewList = new ArrayList<>();
        resetUI();
        // 60 dp for type 1, otherwise 95 dp; the same value sets the sort column's width and the
        // right margin of the filter-menu row.
        int rightMargin = AndroidUtil.dp2px(getContext(), type == 1 ? 60 : 95);

        ViewGroup.LayoutParams ll_params = llSortFilter.getLayoutParams();
        ll_params.width = rightMargin;
        llSortFilter.setLayoutParams(ll_params);

        RelativeLayout.LayoutParams rl_params = (RelativeLayout.LayoutParams) llFilterContainer.getLayoutParams();
        rl_params.rightMargin = rightMargin;
        llFilterContainer.setLayoutParams(rl_params);

        // Horizontal padding of the filter container: 15 and 12 dp for type 1, 17 and 17 dp
        // otherwise.
        int filterPaddingLeft = AndroidUtil.dp2px(getContext(), type == 1 ? 15 : 17);
        int filterPaddingRight = AndroidUtil.dp2px(getContext(), type == 1 ? 12 : 17);
        rlFilterContainer.setPadding(filterPaddingLeft, 0, filterPaddingRight, 0);
    }

    public void showCategory(boolean flag) {
        hsCateProperContainer.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    public void showFilterMenu(boolean flag) {
        rlFilterContainer.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    public void updateCategoryProperty(final Property4BS property) {
        llCateProper.removeAllViews();
        propertyCate = property;
        // A null property leaves the category row empty after the clear above.
        if (propertyCate == null) {
            return;
        }
        for (int i = 0; i < property.childProperties.size(); i++) {
            final Property4BS p = property.childProperties.get(i);
            CategoryFilterItemView itemView = new CategoryFilterItemView(getContext());
            itemView.updateMenu(p);
            // The handler reads propertyCate when clicked, so it reports the parent set by the
            // latest update.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    if (clickListener != null) {
                        clickListener.onCategoryClick(propertyCate, p);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The last item gets a 10 dp right margin and the others 7 dp, with a 15 dp left
            // margin added to the first. A single child counts as last, so it gets no left margin.
            if (i == property.childProperties.size() - 1) {
                params.rightMargin = AndroidUtil.dp2px(getContext(), 10);
            } else {
                params.rightMargin = AndroidUtil.dp2px(getContext(), 7);
                if (i == 0) {
                    params.leftMargin = AndroidUtil.dp2px(getContext(), 15);
                }
            }
            llCateProper.addView(itemView, params);
        }
    }

    public void updateProperties(List<Property4BS> list) {
        llFilterContainer.removeAllViews();
        propertyList = list;
        menuViewList.clear();
        // There are always two equal-weight slots. Items past index 1 are ignored, and a missing
        // item leaves a blank View so the first menu keeps half the width; a one-item list gives
        // one menu and one blank slot.
        for (int i = 0; i < 2; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            boolean showRightLine = false;
            // Only the second slot gets the 5 dp gap and the divider flag passed to bindProperty.
            if (i > 0) {
                params.leftMargin = dp5;
                showRightLine = true;
            }
            if (list != null && i < list.size()) {
                final Property4BS p = list.get(i);
                final CategoryFilterMenuItemView filterMenuView = new CategoryFilterMenuItemView(getContext());
                filterMenuView.bindProperty(p, showRightLine);
                // Lists only the menus actually shown; it is cleared at the start of each update.
                menuViewList.add(filterMenuView);
                filterMenuView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        if (clickListener != null) {
                            clickListener.onFilterMenu(filterMenuView);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                llFilterContainer.addView(filterMenuView, params);
            } else {
                View view = new View(getContext());
                llFilterContainer.addView(view, params);
            }
        }

    }

    // Left edge of the delivery menu item and bottom of the filter container, or null if there is none
    public Point getDeliveryPoint() {
        // The first menu whose property is a delivery filter wins. getLeft is relative to
        // llFilterContainer and getBottom to rlFilterContainer's parent, and both are 0 before
        // layout.
        int count = llFilterContainer.getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View childView = llFilterContainer.getChildAt(i);
                if (childView instanceof CategoryFilterMenuItemView) {
                    CategoryFilterMenuItemView menuItemView = (CategoryFilterMenuItemView) childView;
                    if (menuItemView.property.isDelivery()) {
                        return new Point(menuItemView.getLeft(), rlFilterContainer.getBottom());
                    }
                }
            }
        }
        return null;
    }

    public void resetUI() {
        refreshSortUIByState();
    }

    public void refreshSortUIByState() {
    }

    public void switchFilterShow(boolean showSortFilter, boolean filterState) {
        // Shows or hides the sort column; filterState picks the highlighted colour and icon.
        llSortFilter.setVisibility(showSortFilter ? View.VISIBLE : View.GONE);
        tvSortFilter.setTextColor(filterState ? colorff680a : color222222);
        ivSortFilter.setImageResource(filterState ? R.drawable.category_search_filter_select : R.drawable.category_search_filter);
    }

    public void smoothScrollToStart() {
        // Scrolls the category row back to its first item.
        hsCateProperContainer.smoothScrollTo(0, 0);
    }

    public void onSortFilterClick() {
        // Forwards a sort/filter tap to the listener, if one is set.
        if (clickListener != null) {
            clickListener.onFilterClick();
        }
    }
}
