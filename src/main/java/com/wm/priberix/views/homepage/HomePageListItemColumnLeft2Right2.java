/*
 * Arranges a column block of HomePageListItemViewChild cells using two layout sizes. The left size
 * is columnWidth wide, with its height scaled from dimension resources against a quarter of the
 * screen width. The other size is twice as wide and half as tall. setData rebuilds every child
 * whenever the item count differs from the child count. It then reapplies each child's size by
 * position, fills the child and binds it.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;

import java.util.ArrayList;
import java.util.List;

/**
 * Column模块，左侧2个CELL，右侧2个CELL
 */
public class HomePageListItemColumnLeft2Right2 extends HomePageListItemView implements View.OnClickListener {

    private List<HomePageListItemViewChild> children;
    private int itemCount;

    FrameLayout.LayoutParams leftParams;
    FrameLayout.LayoutParams rightParams;

    public HomePageListItemColumnLeft2Right2(Context context, int itemCount) {
        super(context);
        this.itemCount = itemCount;
        setupChildren();

    }

    private void setupChildren() {
        setColumnCount(columnCount);
        initChildren();
    }

    /**
     * Called from the constructor and whenever setData sees a new count. It creates a new list of
     * itemCount children instead of reusing the old ones.
     */
    protected void initChildren() {
        super.initView(getContext());
        children = new ArrayList<HomePageListItemViewChild>();

        int totalHeight = getResources().getDimensionPixelSize(R.dimen.listview_column_child_left2_right2_left_height) / 2;
        int leftChildWidth = getResources().getDimensionPixelSize(R.dimen.listview_column_child_left2_right2_left_width);
        int leftChildHeight = getResources().getDimensionPixelSize(R.dimen.listview_column_child_left2_right2_left_height);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int rightChildWidth = getResources().getDimensionPixelSize(R.dimen.listview_column_child_left2_right2_right_width);
        int rightChildHeight = getResources().getDimensionPixelSize(R.dimen.listview_column_child_left2_right2_right_height);

        int leftChildAutoHeight = scaleValue(leftChildWidth, leftChildHeight, screenWidth / 4);
        int rightChildAutoHeight = scaleValue(rightChildWidth, rightChildHeight, screenWidth / 2);
        leftParams = createLayoutParams(columnWidth, leftChildAutoHeight);
        // The right-hand params are twice columnWidth wide and half the left height, so a left
        // height of 300 px gives 150 px.
        rightParams = createLayoutParams(columnWidth * 2, leftChildAutoHeight / 2);

        for (int i = 0; i < itemCount; i++) {
            HomePageListItemViewChild child = new HomePageListItemViewChild(getContext());

            // The remainder i % columnCount picks the size, so the outcome depends on the
            // inherited columnCount value. Only remainders 0 and 1 take the left params.
            if (i % columnCount < 2) {
                child.setLayoutParams(leftParams);
            } else {
                child.setLayoutParams(rightParams);
            }

            children.add(child);

            addView(child);
        }
    }

    public void setData(List<IndexConfigPo> datas) {
        if (children.size() != datas.size()) {
            itemCount = datas.size();
            setupChildren();
        }

        for (int i = 0; i < datas.size(); i++) {
            IndexConfigPo data = datas.get(i);
            HomePageListItemViewChild child = children.get(i);

            // Sizes are reapplied with the same rule used at creation, so each child matches its
            // position in the new data.
            if (i % columnCount < 2) {
                child.applyLayoutSize(leftParams);
            } else {
                child.applyLayoutSize(rightParams);
            }

            child.setData(storeAddress, data, businessInfo);
            bindChild(child);
        }
    }

    @Override
    public void onClick(View v) {
        super.onItemClick(v);
    }

}
