/*
 * Lays out a tiled grid of image cells whose sizes repeat in groups of four: a square two columns
 * wide and two tall, then a strip two columns wide and one tall, then two single-column squares.
 * Each cell is a lazy frame taken from a shared cache, and its loader fetches a cached
 * NetImageView stretched to fit. setData rebuilds the frames only when the item count differs from
 * the current frame count. A populator on each frame then tags the image with its item, sets its
 * URL and sends clicks to the inherited item-click handling.
 */
package com.wm.priberix.views.homepage;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.priberix.appframework.view.DMLazyLoadFrameLayout;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.http.NetImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Column模块，组合方式，选择1为左侧较大，右侧上下CELL较小
 */
public class HomePageListItemColumnLeft1RightUp1Down2Scale extends HomePageListItemView implements View.OnClickListener {
    private List<View> childViews = new ArrayList<View>();
    private int childCount;

    protected HomePageListItemColumnLeft1RightUp1Down2Scale() {
        super(null);
    }

    private void setupChildren() {
        setColumnCount(columnCount);
        initChildViews();
    }

    /**
     * Rebuilds every child frame for childCount items. The three sizes all derive from
     * columnWidth: a columnWidth of 100 px gives 200×200, 200×100 and 100×100.
     */
    protected void initChildViews() {
        super.initView(getContext());
        childViews = new ArrayList<View>();

        FrameLayout.LayoutParams param1 = createLayoutParams(columnWidth * 2, columnWidth * 2);
        FrameLayout.LayoutParams param2 = createLayoutParams(columnWidth * 2, columnWidth);
        FrameLayout.LayoutParams param3 = createLayoutParams(columnWidth, columnWidth);

        for (int i = 0; i < childCount; i++) {
            final DMLazyLoadFrameLayout frameLayout = getLazyLoadFrameLayoutFromCache();

            frameLayout.setViewLoader(new DMLazyLoadFrameLayout.ViewLoader() {

                @Override
                public View loadView() {
                    NetImageView view = (NetImageView) getCellFromCache(NetImageView.class);
                    view.setScaleType(ImageView.ScaleType.FIT_XY);
                    return view;
                }
            });

            // Position within each group of four picks the size: indices 0, 4 and 8 get param1,
            // indices 1, 5 and 9 get param2, and all others get param3.
            if (i % 4 == 0) {
                frameLayout.setLayoutParams(param1);
            } else if (i % 4 == 1) {
                frameLayout.setLayoutParams(param2);
            } else if (i % 4 == 2 || i % 4 == 3) {
                frameLayout.setLayoutParams(param3);
            }

            childViews.add(frameLayout);

            addView(frameLayout);
        }
    }

    /**
     * The count check runs first, so childViews.get(i) below has a frame for every item.
     */
    public void setData(List<IndexConfigPo> datas) {
        if (childViews.size() != datas.size()) {
            childCount = datas.size();
            setupChildren();
        }

        for (int i = 0; i < datas.size(); i++) {

            final IndexConfigPo item = datas.get(i);

            final DMLazyLoadFrameLayout frameLayout = (DMLazyLoadFrameLayout) childViews.get(i);
            frameLayout.setViewPopulator(new DMLazyLoadFrameLayout.ViewPopulator() {

                @Override
                public void populate() {
                    NetImageView view = (NetImageView) frameLayout.getInnerView();
                    view.setTag(item);
                    view.setOnClickListener(HomePageListItemColumnLeft1RightUp1Down2Scale.this);
                    view.setImageUrl(item.spImgUrl);
                }
            });

            bindChild(frameLayout);
        }
    }

    @Override
    public void onClick(View v) {
        super.onItemClick(v);
    }
}
