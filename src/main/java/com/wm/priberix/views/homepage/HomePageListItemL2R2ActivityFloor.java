/*
 * Lays out home-page image tiles in groups of four. Indexes 0 and 1 of each group are one column
 * wide and tall, and indexes 2 and 3 are two columns wide and short. Sizes and layout params are
 * computed once in initView. setData rebuilds the frames only when the item count changes and
 * gives each frame a populator that sets its image, optional background strip and click handling.
 * Clicks reach the base view's onItemClick.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.priberix.garouter.view.DMLazyLoadFrameLayout;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;

import java.util.ArrayList;
import java.util.List;

public class HomePageListItemL2R2ActivityFloor extends HomePageListItemView implements View.OnClickListener {

    private List<DMLazyLoadFrameLayout> imageViews = new ArrayList<>();

    private FrameLayout.LayoutParams firstLayoutParams;
    private FrameLayout.LayoutParams secondLayoutParams;
    /**
     * Frame count for populateImageViews. It is 0 at construction, so no frames exist before the
     * first setData.
     */
    private int count;
    private int firstWidth;
    private int firstHeight;
    private int secondWidth;
    private int secondHeight;
    public HomePageListItemL2R2ActivityFloor(Context context) {
        super(context);
        setColumnCount(4);
        initView(getContext());
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        clearContent();
        firstWidth = columnWidth;
        // Each height is scaleValue applied to that box's width with its own pair of numbers.
        firstHeight = scaleValue(375, 572, firstWidth);

        secondWidth = columnWidth * 2;
        secondHeight = scaleValue(375, 143, secondWidth);

        firstLayoutParams = createLayoutParams(firstWidth, firstHeight);
        secondLayoutParams = createLayoutParams(secondWidth, secondHeight);
        populateImageViews();
    }

    private void populateImageViews() {
        imageViews.clear();
        for (int i = 0; i < count; i++) {
            DMLazyLoadFrameLayout dmLazyLoadFrameLayout = getImageViewFromCache();
            // For 8 items, indexes 0, 1, 4 and 5 get the narrow tall params, and 2, 3, 6 and 7 get
            // the wide short ones. The populator in setData repeats this test to request images at
            // the same sizes.
            if (i % 4 == 0 || i % 4 == 1) {
                dmLazyLoadFrameLayout.setLayoutParams(firstLayoutParams);
            } else {
                dmLazyLoadFrameLayout.setLayoutParams(secondLayoutParams);
            }
            addView(dmLazyLoadFrameLayout);
            imageViews.add(dmLazyLoadFrameLayout);
        }
    }

    public void setData(final List<IndexConfigPo> configList) {
        // Equal sizes keep the frames and only replace their populators; a different size recycles
        // and rebuilds every frame.
        if (imageViews.size() != configList.size()) {
            count = configList.size();
            recycle();
            clearContent();
            populateImageViews();
        }
        for (int i = 0; i < configList.size(); i++) {
            final IndexConfigPo indexConfigPo = configList.get(i);
            final DMLazyLoadFrameLayout frameLayout = imageViews.get(i);
            final int position = i;
            frameLayout.setViewPopulator(new DMLazyLoadFrameLayout.ViewPopulator() {

                @Override
                public void populate() {
                    GAImageView gaImageView = (GAImageView) frameLayout.getInnerView();
                    // Both branches set background and padding, so a reused frame does not keep
                    // the strip from an earlier item. The one-pixel right and bottom padding
                    // leaves the background visible along those edges.
                    if (indexConfigPo.groupFeature != null && indexConfigPo.groupFeature.showHoleBar) {
                        frameLayout.setBackgroundResource(R.drawable.home_page_list_item_child_bg);
                        gaImageView.setPadding(0, 0, 1, 1);
                    } else {
                        frameLayout.setBackgroundResource(0);
                        gaImageView.setPadding(0, 0, 0, 0);
                    }

                    gaImageView.setTag(indexConfigPo);
                    gaImageView.setNormalImageUrl(indexConfigPo.spImgUrl, position % 4 == 0 || position % 4 == 1 ? firstWidth : secondWidth, position % 4 == 0 || position % 4 == 1 ? firstHeight : secondHeight);
                    gaImageView.setOnClickListener(HomePageListItemL2R2ActivityFloor.this);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Click handling delegates to onItemClick between instrumentation calls.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onItemClick(v);
        NBSActionInstrumentation.onClickEventExit();
    }
}
