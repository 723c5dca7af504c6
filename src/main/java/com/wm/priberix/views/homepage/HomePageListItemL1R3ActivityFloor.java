/*
 * Lays out home-page image tiles in groups of four. Index 0 of each group takes a double-column
 * box, and indexes 1 to 3 take single-column boxes of the same height. initView computes the two
 * sizes and their layout params once. setData rebuilds the child frames only when the list size
 * differs from the current frame count, then gives each frame a populator that sets its image,
 * background and click handling. Every tile click goes to the base view's onItemClick.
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

public class HomePageListItemL1R3ActivityFloor extends HomePageListItemView implements View.OnClickListener {

    /**
     * Frames in display order; frame i shows item i of the list passed to setData.
     */
    private List<DMLazyLoadFrameLayout> imageViews = new ArrayList<>();

    private FrameLayout.LayoutParams firstLayoutParams;
    private FrameLayout.LayoutParams otherLayoutParams;
    /**
     * Number of frames populateImageViews creates. It stays 0 until setData, so the
     * populateImageViews call made from the constructor adds no frames.
     */
    private int count;
    private int bigWidth;
    private int bigHeight;
    private int smallWidth;
    private int smallHeight;
    public HomePageListItemL1R3ActivityFloor(Context context) {
        super(context);
        setColumnCount(5);
        initView(getContext());
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        clearContent();
        bigWidth = columnWidth * 2;
        bigHeight = scaleValue(375, 230, bigWidth);
        smallWidth = columnWidth;
        // Small tiles reuse the big height, so every tile in a row is equally tall while their
        // widths differ by a factor of two.
        smallHeight = bigHeight;
        firstLayoutParams = createLayoutParams(bigWidth, bigHeight);
        otherLayoutParams = createLayoutParams(smallWidth, smallHeight);
        populateImageViews();
    }

    private void populateImageViews() {
        imageViews.clear();
        for (int i = 0; i < count; i++) {
            DMLazyLoadFrameLayout dmLazyLoadFrameLayout = getImageViewFromCache();
            // Position within each group of four picks the params: indexes 0 and 4 get the wide
            // params, while 1, 2, 3 and 5 get the narrow ones. The populator in setData repeats
            // this test, so the requested image size matches the box.
            if (i % 4 == 0) {
                dmLazyLoadFrameLayout.setLayoutParams(firstLayoutParams);
            } else {
                dmLazyLoadFrameLayout.setLayoutParams(otherLayoutParams);
            }
            addView(dmLazyLoadFrameLayout);
            imageViews.add(dmLazyLoadFrameLayout);
        }
    }

    public void setData(final List<IndexConfigPo> configList) {
        // Frames are rebuilt only when the size changes. With an equal size the existing frames
        // are kept and only their populators are replaced, so a list of 4 after a list of 4 adds
        // and removes no views.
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
                    // When showHoleBar is set, the drawable becomes the background and the image
                    // gets one pixel of right and bottom padding, so a strip of background shows
                    // on those edges. The else branch resets both because a reused frame may still
                    // carry them from an earlier item.
                    if (indexConfigPo.groupFeature != null && indexConfigPo.groupFeature.showHoleBar) {
                        frameLayout.setBackgroundResource(R.drawable.home_page_list_item_child_bg);
                        gaImageView.setPadding(0, 0, 1, 1);
                    } else {
                        frameLayout.setBackgroundResource(0);
                        gaImageView.setPadding(0, 0, 0, 0);
                    }

                    // The config item is stored as the tag on the same view that onClick later
                    // receives.
                    gaImageView.setTag(indexConfigPo);
                    gaImageView.setNormalImageUrl(indexConfigPo.spImgUrl, position % 4 == 0 ? bigWidth : smallWidth, position % 4 == 0 ? bigHeight : smallHeight);
                    gaImageView.setOnClickListener(HomePageListItemL1R3ActivityFloor.this);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Calls the base class's onItemClick between instrumentation enter and exit calls.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onItemClick(v);
        NBSActionInstrumentation.onClickEventExit();
    }
}
