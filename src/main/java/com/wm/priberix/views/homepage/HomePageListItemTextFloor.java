/*
 * Lays out a row of text entries from an IndexConfigPo's sub-configs inside a fixed-height
 * horizontal strip. initView builds the strip once, and each setData call empties it and adds one
 * HomePageTextFloorItemView per sub-config, each passed the parent config through
 * setTextViewColor.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;

import java.util.List;

public class HomePageListItemTextFloor extends HomePageListItemView {
    private LinearLayout container;

    public HomePageListItemTextFloor(Context context) {
        super(context);
        initView(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        // The strip is 35dp tall and spans the parent width. setData relies on container existing,
        // so initView must run first, as the constructor does.
        int dp = AndroidUtil.dp2px(context, 35);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp);
        container.setLayoutParams(layoutParams);
        addContent(container);
    }

    public void setData(IndexConfigPo indexConfigPo) {
        int i = 0;
        container.removeAllViews();
        int averageGapSpace = AndroidUtil.dp2px(getContext(), 7);
        int minGapSpace = AndroidUtil.dp2px(getContext(), 15);
        // subConfigList must not be null; an empty list leaves the strip empty.
        List<IndexConfigPo> data = indexConfigPo.subConfigList;
        int size = data.size();
        // A lone entry keeps its default gravity with 15dp on each side. Two or more entries are
        // centred with 7dp on each side, so neighbouring entries sit 14dp apart.
        if(size == 1) {
            HomePageTextFloorItemView itemView = new HomePageTextFloorItemView(getContext());
            itemView.setTextViewColor(indexConfigPo);
            itemView.setPaddingLeftAndRight(minGapSpace, minGapSpace);
            itemView.setData(businessInfo, data.get(0));
            container.addView(itemView);
        } else {
            while (i < size) {
                HomePageTextFloorItemView itemView = new HomePageTextFloorItemView(getContext());
                itemView.setGravityCenter();
                itemView.setTextViewColor(indexConfigPo);
                itemView.setPaddingLeftAndRight(averageGapSpace, averageGapSpace);
                itemView.setData(businessInfo, data.get(i));
                container.addView(itemView);
                i++;
            }
        }
    }
}
