/*
 * Positions image tiles by hand inside a frame: the first two items form a row of large tiles, and
 * each following group of four forms a row of small tiles. When the item count changes, setData
 * resizes a pool of GAImageViews to match, and layoutItems places each view with absolute margins.
 * Each view then gets its config tag, image URL and click listener. Tile widths are derived from
 * the screen width so that 10dp outer edges and 3dp margins fill each row.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;

import java.util.LinkedList;
import java.util.List;

/**
 * Description:自适应宽度
 */
public class HomePageListItemU2D8ActivityFloor extends HomePageListItemView implements View.OnClickListener {

    private int itemCount;
    private int largeItemWidth, largeItemHeight;
    private int smallItemWidth, smallItemHeight;
    private int itemSpacing;
    /**
     * Pool of tile views, reused across setData calls; layoutItems brings its size to itemCount.
     */
    private LinkedList<GAImageView> imageViews;

    public HomePageListItemU2D8ActivityFloor(Context context) {
        super(context);
        initView(getContext());
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        clearContent();
        // Two large tiles need a 10dp outer edge on each side plus a 6dp gap (26dp). Four small
        // tiles need two 10dp edges plus three 6dp gaps (38dp). For example, if dp2px returns 78
        // and 114 on a 1080px screen, the widths are 501 and 241.
        largeItemWidth = (AndroidUtil.getScreenWidth(getContext()) - AndroidUtil.dp2px(getContext(), 26)) / 2;
        largeItemHeight = scaleValue(375, 180, largeItemWidth);
        smallItemWidth = (AndroidUtil.getScreenWidth(getContext()) - AndroidUtil.dp2px(getContext(), 38)) / 4;
        smallItemHeight = scaleValue(375, 600, smallItemWidth);
        // Passed to setCornerImageUrl along with each tile's size.
        itemSpacing = AndroidUtil.dp2px(getContext(), 8);
        imageViews = new LinkedList<>();
    }

    private void layoutItems() {
        // An empty pool is filled. Otherwise views are dropped from the head or new ones are
        // appended until the pool holds itemCount views.
        if (imageViews.isEmpty()) {
            for (int i = 0; i < itemCount; i++) {
                imageViews.add(getChildView());
            }
        } else {
            if (itemCount < imageViews.size()) {
                int removeNum = imageViews.size() - itemCount;
                for (int i = 0; i < removeNum; i++) {
                    imageViews.remove();
                }
            } else if (itemCount > imageViews.size()) {
                int addNum = itemCount - imageViews.size();
                for (int i = 0; i < addNum; i++) {
                    imageViews.add(getChildView());
                }
            }
        }
        // maxRight is the left offset for the next tile in the row being built. nextRowTop is the
        // vertical offset below the rows already placed. Both are pixels from the frame's corner.
        int maxRight = 0;
        int nextRowTop = 0;
        for (int i = 0; i < itemCount; i++) {
            FrameLayout.LayoutParams layoutParams = null;
            if (i == 0) {
                layoutParams = createLayoutParams(largeItemWidth, largeItemHeight);
                layoutParams.leftMargin = AndroidUtil.dp2px(getContext(), 10);
                layoutParams.topMargin = AndroidUtil.dp2px(getContext(), 3);
                layoutParams.rightMargin = AndroidUtil.dp2px(getContext(), 3);
                layoutParams.bottomMargin = AndroidUtil.dp2px(getContext(), 3);
                maxRight = layoutParams.leftMargin + largeItemWidth + AndroidUtil.dp2px(getContext(), 3);
            } else if (i == 1) {
                layoutParams = createLayoutParams(largeItemWidth, largeItemHeight);
                layoutParams.leftMargin = maxRight + AndroidUtil.dp2px(getContext(), 3);
                layoutParams.topMargin = AndroidUtil.dp2px(getContext(), 3);
                layoutParams.rightMargin = AndroidUtil.dp2px(getContext(), 10);
                layoutParams.bottomMargin = AndroidUtil.dp2px(getContext(), 3);
                // Small rows start 3dp below the large row's bottom margin, and maxRight resets so
                // the next row starts from zero.
                nextRowTop = layoutParams.topMargin + largeItemHeight + AndroidUtil.dp2px(getContext(), 3);
                maxRight = 0;
            } else {
                layoutParams = createLayoutParams(smallItemWidth, smallItemHeight);
                // Small tiles 2, 3, 4, 5 take index % 4 values 2, 3, 0, 1. The case-2 tile opens
                // each row at 10dp, and the case-1 tile closes it, raising nextRowTop by its
                // height plus 6dp of margin.
                if (i % 4 == 0) {
                    layoutParams.leftMargin = maxRight + AndroidUtil.dp2px(getContext(), 3);
                    layoutParams.topMargin = AndroidUtil.dp2px(getContext(), 3) + nextRowTop;
                    layoutParams.rightMargin = AndroidUtil.dp2px(getContext(), 3);
                    layoutParams.bottomMargin = AndroidUtil.dp2px(getContext(), 3);
                    maxRight = layoutParams.leftMargin + smallItemWidth + AndroidUtil.dp2px(getContext(), 3);
                } else if (i % 4 == 1) {
                    layoutParams.leftMargin = maxRight + AndroidUtil.dp2px(getContext(), 3);
                    layoutParams.topMargin = AndroidUtil.dp2px(getContext(), 3) + nextRowTop;
                    layoutParams.rightMargin = AndroidUtil.dp2px(getContext(), 3);
                    layoutParams.bottomMargin = AndroidUtil.dp2px(getContext(), 3);
                    nextRowTop = layoutParams.topMargin + smallItemHeight + AndroidUtil.dp2px(getContext(), 3);
                    maxRight = 0;
                } else if (i % 4 == 2) {
                    layoutParams.leftMargin = AndroidUtil.dp2px(getContext(), 10);
                    layoutParams.topMargin = AndroidUtil.dp2px(getContext(), 3) + nextRowTop;
                    layoutParams.rightMargin = AndroidUtil.dp2px(getContext(), 3);
                    layoutParams.bottomMargin = AndroidUtil.dp2px(getContext(), 3);
                    maxRight = layoutParams.leftMargin + smallItemWidth + AndroidUtil.dp2px(getContext(), 3);
                } else if (i % 4 == 3) {
                    layoutParams.leftMargin = maxRight + AndroidUtil.dp2px(getContext(), 3);
                    layoutParams.topMargin = AndroidUtil.dp2px(getContext(), 3) + nextRowTop;
                    layoutParams.rightMargin = AndroidUtil.dp2px(getContext(), 3);
                    layoutParams.bottomMargin = AndroidUtil.dp2px(getContext(), 3);
                    maxRight = layoutParams.leftMargin + smallItemWidth + AndroidUtil.dp2px(getContext(), 3);
                }
            }
            addContentView(imageViews.get(i), layoutParams);
        }
    }

    private GAImageView getChildView() {
        return new GAImageView(getContext());
    }

    public void setData(IndexConfigPo config) {
        List<IndexConfigPo> subConfigList = config.subConfigList;
        // The layout is rebuilt only when the sub-config count differs from the pool size. With
        // the same count the tiles keep their positions and only their data changes.
        if (imageViews.size() != subConfigList.size()) {
            itemCount = subConfigList.size();
            clearContent();
            layoutItems();
        }
        for (int i = 0; i < itemCount; i++) {
            final IndexConfigPo data = subConfigList.get(i);
            GAImageView view = imageViews.get(i);
            view.setTag(data);
            // Indexes 0 and 1 load at large-tile size and all others at small-tile size, matching
            // their layout.
            int imageWidth = i == 0 || i == 1 ? largeItemWidth : smallItemWidth;
            int imageHeight = i == 0 || i == 1 ? largeItemHeight : smallItemHeight;
            view.setCornerImageUrl(data.spImgUrl, imageWidth, imageHeight, itemSpacing, R.drawable.framework_icon_default);
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onItemClick(v);
        NBSActionInstrumentation.onClickEventExit();
    }
}
