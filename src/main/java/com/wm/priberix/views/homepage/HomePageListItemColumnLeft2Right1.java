/*
 * Shows a three-item column block of HomePageListItemViewChild cells, with heights scaled from
 * dimension resources against half the screen width. The constructor fixes the child count.
 * setData does nothing unless it gets exactly three items and that count matches the children. It
 * then reorders the items so the second child, which carries the right-hand size, gets the third
 * item. Finally it fills and binds each child and calls setNoDividerBg on the first.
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
 * Column模块，左侧2个CELL，右侧1个CELL
 */
public class HomePageListItemColumnLeft2Right1 extends HomePageListItemView implements View.OnClickListener {
    private final int columnCount = 2;
    private List<HomePageListItemViewChild> children;
    private int itemCount;

    FrameLayout.LayoutParams leftParams;
    FrameLayout.LayoutParams rightParams;

    public HomePageListItemColumnLeft2Right1(Context context, int itemCount) {
        super(context);
        this.itemCount = itemCount;
        setColumnCount(columnCount);
        initView(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        children = new ArrayList<HomePageListItemViewChild>();

        int totalWidth = getResources().getDimensionPixelSize(R.dimen.listview_column_child_left2_right1_left_height) * 2;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int leftChildWidth = getResources().getDimensionPixelSize(R.dimen.listview_column_child_left2_right1_left_width);
        int leftChildHeight = getResources().getDimensionPixelSize(R.dimen.listview_column_child_left2_right1_left_height);

        int rightChildWidth = getResources().getDimensionPixelSize(R.dimen.listview_column_child_left2_right1_right_width);
        int rightChildHeight = getResources().getDimensionPixelSize(R.dimen.listview_column_child_left2_right1_right_height);

        // scaleValue receives the designed width, the designed height and half the screen width.
        // Its result is passed as the second argument of createLayoutParams, with columnWidth as
        // the first.
        int leftChildAutoWidtn = scaleValue(leftChildWidth, leftChildHeight, screenWidth / 2);
        int rightChildAutoWidtn = scaleValue(rightChildWidth, rightChildHeight, screenWidth / 2);
        leftParams = createLayoutParams(columnWidth, leftChildAutoWidtn);
        rightParams = createLayoutParams(columnWidth, rightChildAutoWidtn);

        for (int i = 0; i < itemCount; i++) {
            HomePageListItemViewChild child = new HomePageListItemViewChild(getContext());

            // Only index 1 takes the right-hand params. Every other index, including any beyond
            // the third, takes the left-hand params.
            if (i == 1) {
                child.setLayoutParams(rightParams);
            } else {
                child.setLayoutParams(leftParams);
            }

            children.add(child);

            addView(child);
        }
    }

    public void setData(List<IndexConfigPo> datas) {
        // Any other list size, or children built for a different count, leaves the children
        // showing their previous data.
        if (datas.size() == 3 && children.size() == datas.size()) {
            List<IndexConfigPo> list = new ArrayList<IndexConfigPo>();

            // Items are placed in the order 0, 2, 1, so input A, B, C makes the children show A,
            // C, B.
            IndexConfigPo leftConfig = datas.get(0);
            list.add(leftConfig);

            IndexConfigPo right2Config = datas.get(2);
            list.add(right2Config);

            IndexConfigPo rightConfig = datas.get(1);
            list.add(rightConfig);

            for (int i = 0; i < list.size(); i++) {
                IndexConfigPo data = list.get(i);
                HomePageListItemViewChild child = children.get(i);

                if (i == 1) {
                    child.applyLayoutSize(rightParams);
                } else {
                    child.applyLayoutSize(leftParams);
                }

                child.setData(storeAddress, data, businessInfo);
                if (i == 0) {
                    child.setNoDividerBg();
                }
                bindChild(child);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onItemClick(v);
    }

}
