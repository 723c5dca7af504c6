/*
 * Lays out a fixed row of four cells. The left cell takes a dimension width, and the other three
 * share the rest of the screen width equally. Left margins place each cell inside the content
 * area. The cells are created directly in initView rather than lazily, and setData fills at most
 * four of them in order.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;

import java.util.ArrayList;
import java.util.List;

public class HomePageListItemColumnLeft1Right3 extends HomePageListItemView implements View.OnClickListener {
    /**
     * Fixed number of cells; setData never binds more than this.
     */
    private final int childCount = 4;

    private List<HomePageListItemViewChild> children;

    private FrameLayout.LayoutParams leftLayoutParams;
    private FrameLayout.LayoutParams rightLayoutParams;

    public HomePageListItemColumnLeft1Right3(Context context) {
        super(context);

        initView(context);
    }

   @Override
    protected void initView(Context context){
        super.initView(context);

        int child_left_one_width = getResources().getDimensionPixelSize(R.dimen.listview_column_child_left1_right3_left_width);
        // Example: a 1080 px screen with a 360 px left cell gives (1080 - 360) / 3 = 240 px for
        // each right cell.
        int equalWidth = (getResources().getDisplayMetrics().widthPixels - child_left_one_width ) / 3;
        int equalHeight = getResources().getDimensionPixelSize(R.dimen.listview_column_child_left1_right3_height);


        leftLayoutParams = createLayoutParams(child_left_one_width, equalHeight);
        rightLayoutParams = createLayoutParams(equalWidth, equalHeight);

        children = new ArrayList<HomePageListItemViewChild>();

        for (int i = 0; i < childCount; i++) {
            HomePageListItemViewChild cv = new HomePageListItemViewChild(getContext());
            if (i == 0) {
                cv.setLayoutParams(leftLayoutParams);
            } else {
                FrameLayout.LayoutParams params = createLayoutParams(equalWidth, equalHeight);
                // Places the right cells side by side after the left cell: with 360 and 240,
                // indices 1, 2 and 3 start at 360, 600 and 840.
                params.leftMargin = leftLayoutParams.width + params.width * (i - 1);
                cv.setLayoutParams(params);
            }
            children.add(cv);
            addContent(cv);
        }
    }

    public void setData(List<IndexConfigPo> ics) {
        // Null or empty data leaves every cell as it was.
        if (ics == null || ics.size() == 0) {
            return;
        }

        // Takes the smaller of the data size and four; 2 items bind only the first two cells and
        // leave the other two unchanged.
        int maxContainerWidth = ics.size() < childCount ? ics.size() : childCount;

        for (int i = 0; i < maxContainerWidth; i++) {
            IndexConfigPo indexConfigPo = ics.get(i);
            HomePageListItemViewChild cv = children.get(i);
            if(i == 0){
                // applyLayoutSize gets the shared size params, while the margins stay on the
                // params set in initView.
                cv.applyLayoutSize(leftLayoutParams);
            }else{
                cv.applyLayoutSize(rightLayoutParams);
            }

            cv.setData(storeAddress, indexConfigPo, businessInfo);

            bindChild(cv);
        }

    }

    @Override
    public void onClick(View v) {
        super.onItemClick(v);
    }
}
