/*
 * Builds a block of HomePageListItemViewChild cells laid out in groups of four: one full-width
 * cell above three single-column cells. Cell heights are scaled from dimension resources. The
 * upper height is scaled against the full screen width, and the lower height against a third of
 * it. setData rebuilds all cells whenever the item count changes. It then applies each position's
 * size, fills the cell and binds it for clicks.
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
 * Column模块，横向显示4个CELL，上侧为1个，下侧为3个
 */
public class HomePageListItemColumnUp1Down3 extends HomePageListItemView implements View.OnClickListener {
    private final int spanCount = 3;
    private List<HomePageListItemViewChild> children;
    private int childCount;

    private FrameLayout.LayoutParams upParams;
    private FrameLayout.LayoutParams downParams;

    public HomePageListItemColumnUp1Down3(Context context, int childCount) {
        super(context);
        this.childCount = childCount;
        setupChildren();
    }

    private void setupChildren() {
        setColumnCount(spanCount);
        initChildren();
    }

    /**
     * Called from the constructor and on any count change in setData. It replaces the old children
     * with childCount new ones.
     */
    protected void initChildren() {
        super.initView(getContext());
        children = new ArrayList<HomePageListItemViewChild>();

        ChildLayoutCalculator layoutCalculator = new ChildLayoutCalculator(getContext());
        layoutCalculator.addDimension(R.dimen.listview_column_child_up1down3_up_width, R.dimen.listview_column_child_up1down3_up_height, 1);
        layoutCalculator.addDimension(R.dimen.listview_column_child_up1down3_down_width, R.dimen.listview_column_child_up1down3_down_height, 3);

        int upChildWidth = getResources().getDimensionPixelSize(R.dimen.listview_column_child_up1down3_up_width);
        int upChildHeight = getResources().getDimensionPixelSize(R.dimen.listview_column_child_up1down3_up_height);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int downChildWidth = getResources().getDimensionPixelSize(R.dimen.listview_column_child_up1down3_down_width);
        int downChildHeight = getResources().getDimensionPixelSize(R.dimen.listview_column_child_up1down3_down_height);

        int upChildAutoHeight = scaleValue(upChildWidth, upChildHeight, screenWidth);
        int downChildAutoHeight = scaleValue(downChildWidth, downChildHeight, screenWidth / 3);

        // With spanCount 3, if columnWidth is 120 px, the upper cell is 360 px wide and each lower
        // cell is 120 px wide.
        upParams = createLayoutParams(columnWidth * 3, upChildAutoHeight);
        downParams = createLayoutParams(columnWidth, downChildAutoHeight);
        
        for (int i = 0; i < childCount; i++) {
            HomePageListItemViewChild child = new HomePageListItemViewChild(getContext());

            // Indices 0, 4 and 8 take the upper size, and all other indices take the lower size.
            // Seven items therefore give up, down, down, down, up, down, down.
            if (i % 4 == 0) {
                child.setLayoutParams(upParams);
            } else {
                child.setLayoutParams(downParams);
            }

            children.add(child);

            addView(child);
        }
    }

    public void setData(List<IndexConfigPo> datas) {
        if (children.size() != datas.size()) {
            childCount = datas.size();
            setupChildren();
        }

        for (int i = 0; i < datas.size(); i++) {
            IndexConfigPo data = datas.get(i);
            HomePageListItemViewChild child = children.get(i);
            // This is the same rule as in initChildren, applied again because sizes are set on
            // every bind.
            if (i % 4 == 0) {
                child.applyLayoutSize(upParams);
            } else {
                child.applyLayoutSize(downParams);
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
