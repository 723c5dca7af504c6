/*
 * Drives a category filter bar with three parts: a horizontal scroll row of category child
 * properties, a row of up to two filter menu items, and a sort column whose width depends on the
 * type attribute. The constructor reads type and runs init, which sizes the sort column and gives
 * the menu row a matching right margin. updateCategoryProperty and updateProperties rebuild their
 * rows from Property4BS values. Every tap is forwarded to the single ClickListener, together with
 * the property or menu view involved.
 */
package com.wm.priberix.views.categorypage.home;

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

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.gabridge.page.XMLView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.Property4BS;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类页筛选工具条
 *
 * */
public class CategoryFilterBar extends XMLView {

    /**
     * Menu views made by updateProperties, in slot order; cleared on each call.
     */
    private List<CategoryFilterMenuItemView> menuViewList;
    private List<Property4BS> propertyList;
    private Property4BS propertyCate;

    private int colorff680a, color222222, dp5, dp2;
    /**
     * Layout variant from the XML attribute "type" with no namespace, 1 when absent; 1 selects the
     * narrower sort column and paddings.
     */
    private int type;
    private Context mContext;
    private RelativeLayout rlFilterContainer;
    private LinearLayout llFilterContainer;
    private LinearLayout llSortFilter;
    private HorizontalScrollView hsCateProperContainer;
    private LinearLayout llCateProper;
    private TextView tvSortFilter;
    private ImageView ivSortFilter;

    public CategoryFilterBar(Context context) {
        this(context, null);
    }

    public CategoryFilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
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

        // init relies on the container views being available once the superclass constructor
        // returns, since the lines below read their layout params.
        resetUI();

        // The sort column is 60dp for type 1 and 95dp otherwise, and the same width becomes the
        // menu row's right margin, so the two don't overlap.
        int dp = AndroidUtil.dp2px(getContext(), type == 1 ? 60 : 95);
        ViewGroup.LayoutParams sortLP = llSortFilter.getLayoutParams();
        sortLP.width = dp;
        llSortFilter.setLayoutParams(sortLP);
        RelativeLayout.LayoutParams containerLP = (RelativeLayout.LayoutParams) llFilterContainer.getLayoutParams();
        containerLP.rightMargin = dp;
        llFilterContainer.setLayoutParams(containerLP);

        int paddingLeft = AndroidUtil.dp2px(getContext(),type == 1 ? 15 : 17);
        int paddingRight = AndroidUtil.dp2px(getContext(),type == 1 ? 12 : 17);
        rlFilterContainer.setPadding(paddingLeft,0,paddingRight,0);
    }

    public void showCategory(boolean show) {
        hsCateProperContainer.setVisibility(show ? VISIBLE : GONE);
    }

    public void showFilterMenu(boolean visible) {
        rlFilterContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Null empties the row. Each tap reports propertyCate as it stands at tap time, together with
     * that child.
     */
    public void updateCategoryProperty(Property4BS categoryProperty) {
        llCateProper.removeAllViews();
        propertyCate = categoryProperty;
        if (propertyCate == null) {
            return;
        }
        for (int i = 0; i < categoryProperty.childProperties.size(); i++) {
            Property4BS childProperty = categoryProperty.childProperties.get(i);

            CategoryFilterItemView itemView = new CategoryFilterItemView(getContext());
            itemView.bindWrapped(childProperty);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    if(clickListener != null){
                        clickListener.onPropertySelected(propertyCate,childProperty);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(-1, -2);
            // The last chip gets 10dp on its right and the others 7dp; the first also gets 15dp on
            // its left, but only when it isn't also the last, so a single chip has no left margin.
            if(i == categoryProperty.childProperties.size() -1){
                llp.rightMargin = AndroidUtil.dp2px(getContext(), 10);
            }else {
                llp.rightMargin = AndroidUtil.dp2px(getContext(), 7);
                if (i == 0)
                    llp.leftMargin = AndroidUtil.dp2px(getContext(), 15);
            }
            llCateProper.addView(itemView, llp);
        }
    }

    /**
     * Always builds two equal-weight slots from the first two properties and ignores the rest. A
     * missing property leaves a blank View, so the other slot keeps half the width. The second
     * slot gets a dp5 gap and left = true.
     */
    public void updateProperties(List<Property4BS> properties) {
        llFilterContainer.removeAllViews();
        propertyList = properties;
        menuViewList.clear();
        for (int i = 0; i < 2; i++) {
            boolean left = false;
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(-1, -1);
            llp.weight = 1;
            if (i > 0) {
                llp.leftMargin = dp5;
                left = true;
            }
            if (propertyList != null && i < propertyList.size()) {
                final Property4BS propertyObj = propertyList.get(i);
                final CategoryFilterMenuItemView itemView = new CategoryFilterMenuItemView(getContext());
                itemView.bindProperty(propertyObj, left);
                menuViewList.add(itemView);
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        if(clickListener != null){
                            clickListener.onMenuItemSelected(itemView);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                llFilterContainer.addView(itemView, llp);
            } else {
                llFilterContainer.addView(new View(getContext()), llp);
            }
        }
    }

    /**
     * Returns the left edge, within the menu row, of the first menu view whose property is a
     * delivery filter, paired with the bottom of the filter container; null when there is none.
     * Both values read 0 before layout.
     */
    public Point getDeliveryPoint() {
        int count = llFilterContainer.getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View child = llFilterContainer.getChildAt(i);
                if (child instanceof CategoryFilterMenuItemView) {
                    CategoryFilterMenuItemView itemView = (CategoryFilterMenuItemView) child;
                    if (itemView.property.isDelivery()) {
                        return new Point(itemView.getLeft(), rlFilterContainer.getBottom());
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

    /**
     * Only changes the sort column's visibility and look; the menu row's right margin set in init
     * stays as it is.
     */
    public void switchFilterShow(boolean show, boolean selected) {
        llSortFilter.setVisibility(show?VISIBLE:GONE);
        tvSortFilter.setTextColor(selected?colorff680a:color222222);
        ivSortFilter.setImageResource(selected?R.drawable.category_search_filter_select:R.drawable.category_search_filter);
    }

    public void smoothScrollToStart() {
        hsCateProperContainer.smoothScrollTo(0, 0);
    }

    private ClickListener clickListener;
    /**
     * Receives every forwarded tap: category chips, menu items and the sort control.
     */
    public interface ClickListener{
        void onPropertySelected(Property4BS property4BS,Property4BS property4BSChild);
        void onMenuItemSelected(CategoryFilterMenuItemView menuItemView);
        void onSortFilter();
    }

    /**
     * Forwards to onSortFilter; nothing happens when no listener is set.
     */
    public void onSortFilterClick(){
        if(clickListener != null){
            clickListener.onSortFilter();
        }
    }
}
