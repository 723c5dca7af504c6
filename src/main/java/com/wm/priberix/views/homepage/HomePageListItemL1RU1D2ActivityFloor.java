/*
 * Lays out home-page image tiles in repeating groups of four boxes. Index 0 of a group is two
 * columns wide and tall, index 1 is two columns wide and short, and indexes 2 and 3 are one column
 * wide. initView derives the three sizes once from columnWidth. setData recreates the frames only
 * when the item count changes, then attaches a populator to each frame that sets the image at its
 * box size, the optional background strip and the click listener. Clicks go to the base view's
 * onItemClick.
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

public class HomePageListItemL1RU1D2ActivityFloor extends HomePageListItemView implements View.OnClickListener {

    private List<DMLazyLoadFrameLayout> imageViews = new ArrayList<>();

    private FrameLayout.LayoutParams firstLayoutParams;
    private FrameLayout.LayoutParams secondLayoutParams;
    private FrameLayout.LayoutParams thirdLayoutParams;
    /**
     * Frame count used by populateImageViews. It is 0 until setData runs, so construction adds no
     * frames.
     */
    private int count;
    private int firstWidth;
    private int firstHeight;
    private int secondWidth;
    private int secondHeight;
    private int thirdWidth;
    private int thirdHeight;
    public HomePageListItemL1RU1D2ActivityFloor(Context context) {
        super(context);
        setColumnCount(4);
        initView(getContext());
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        clearContent();
        firstWidth = columnWidth * 2;
        // Each height is scaleValue applied to that box's width with its own pair of numbers, so
        // the wide-tall, wide-short and narrow boxes each get their own height.
        firstHeight = scaleValue(375, 440, firstWidth);

        secondWidth = columnWidth * 2;
        secondHeight = scaleValue(375, 220, secondWidth);

        thirdWidth = columnWidth;
        thirdHeight = scaleValue(375, 440, thirdWidth);

        firstLayoutParams = createLayoutParams(firstWidth, firstHeight);
        secondLayoutParams = createLayoutParams(secondWidth, secondHeight);
        thirdLayoutParams = createLayoutParams(thirdWidth, thirdHeight);
        populateImageViews();
    }

    private void populateImageViews() {
        imageViews.clear();
        for (int i = 0; i < count; i++) {
            DMLazyLoadFrameLayout dmLazyLoadFrameLayout = getImageViewFromCache();
            // Uses the same i % 4 cases as the populator in setData. For 6 items, indexes 0 and 4
            // get the first params, 1 and 5 the second, and 2 and 3 the third; both places must
            // change together.
            if (i % 4 == 0) {
                dmLazyLoadFrameLayout.setLayoutParams(firstLayoutParams);
            } else if (i % 4 == 1) {
                dmLazyLoadFrameLayout.setLayoutParams(secondLayoutParams);
            } else {
                dmLazyLoadFrameLayout.setLayoutParams(thirdLayoutParams);
            }
            addView(dmLazyLoadFrameLayout);
            imageViews.add(dmLazyLoadFrameLayout);
        }
    }

    public void setData(final List<IndexConfigPo> configList) {
        // A matching size keeps the current frames and only swaps their populators. Any other size
        // recycles, clears and rebuilds all frames from count.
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
                    // Background and padding are set in both branches because a frame can be
                    // reused for another item. One pixel of right and bottom padding lets the
                    // background show as a strip on those edges.
                    if (indexConfigPo.groupFeature != null && indexConfigPo.groupFeature.showHoleBar) {
                        frameLayout.setBackgroundResource(R.drawable.home_page_list_item_child_bg);
                        gaImageView.setPadding(0, 0, 1, 1);
                    } else {
                        frameLayout.setBackgroundResource(0);
                        gaImageView.setPadding(0, 0, 0, 0);
                    }

                    // The image is requested at the box size chosen for this position, matching
                    // the layout params assigned in populateImageViews.
                    int finalWidth;
                    int finalHeight;
                    if (position % 4 == 0) {
                        finalWidth = firstWidth;
                        finalHeight = firstHeight;
                    } else if (position % 4 == 1) {
                        finalWidth = secondWidth;
                        finalHeight = secondHeight;
                    } else {
                        finalWidth = thirdWidth;
                        finalHeight = thirdHeight;
                    }
                    gaImageView.setTag(indexConfigPo);
                    gaImageView.setNormalImageUrl(indexConfigPo.spImgUrl, finalWidth, finalHeight);
                    gaImageView.setOnClickListener(HomePageListItemL1RU1D2ActivityFloor.this);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the instrumentation hooks around the base class's onItemClick.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onItemClick(v);
        NBSActionInstrumentation.onClickEventExit();
    }
}
