/*
 * Fills a floor with three image tiles followed by full-width product rows, one slot per
 * IndexConfigPo. Each slot is a lazy-load frame whose loader fetches a cached GAImageView for the
 * first three indexes and a cached HomePageListItemWaresDetailHorizontal for the rest. setData
 * rebuilds the slots only when the count changes, then installs a populator that fills whichever
 * inner view was loaded. Image clicks go to the inherited onItemClick.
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

public class HomePageListItemU3DNActivityFloor extends HomePageListItemView implements View.OnClickListener {
    private int itemCount;
    private int itemWidth,itemHeight;
    private FrameLayout.LayoutParams imageParams,wareParams;
    private List<DMLazyLoadFrameLayout> itemLayouts = new ArrayList();
    public HomePageListItemU3DNActivityFloor(Context context) {
        super(context);
        setColumnCount(3);
        initView(getContext());
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        clearContent();
        // Image tiles are columnWidth wide, read after setColumnCount(3) in the constructor.
        // Product rows span screenWidth, with a height scaled from it through scaleValue(375, 100,
        // …).
        itemWidth = columnWidth;
        itemHeight = scaleValue(125,180,itemWidth);
        imageParams = createLayoutParams(itemWidth,itemHeight);
        wareParams = createLayoutParams(screenWidth,scaleValue(375,100,screenWidth));
        // With itemCount still 0, no slots are built here; the first setData builds them.
        addItemLayouts();
    }

    private void addItemLayouts() {
        itemLayouts.clear();
        for (int i = 0; i < itemCount; i++) {
            DMLazyLoadFrameLayout itemLayout = getLazyLoadFrameLayoutFromCache();
            // Indexes 0 to 2 become image slots and later indexes become product slots, so five
            // configs give three images and then two product rows.
            if(i < 3) {
                itemLayout.setViewLoader(new DMLazyLoadFrameLayout.ViewLoader() {
                    @Override
                    public View loadView() {
                        return getCellFromCache(GAImageView.class);
                    }
                });
                itemLayout.setLayoutParams(imageParams);
            } else {
                itemLayout.setViewLoader(new DMLazyLoadFrameLayout.ViewLoader() {
                    @Override
                    public View loadView() {
                        return getCellFromCache(HomePageListItemWaresDetailHorizontal.class);
                    }
                });
                itemLayout.setLayoutParams(wareParams);
            }
            addView(itemLayout);
            itemLayouts.add(itemLayout);
        }
    }

    public void setData(List<IndexConfigPo> data) {
        // A differing count recycles, clears and rebuilds all slots. An equal count reuses them
        // and only replaces their populators.
        if (itemLayouts.size() != data.size()) {
            itemCount = data.size();
            recycle();
            this.clearContent();
            addItemLayouts();
        }
        for (int i = 0; i < data.size(); i++) {
            final IndexConfigPo config = data.get(i);
            final DMLazyLoadFrameLayout layout = itemLayouts.get(i);
            layout.setViewPopulator(new DMLazyLoadFrameLayout.ViewPopulator() {
                @Override
                public void populate() {
                    // The inner view's type, not the index, picks the branch, so it follows
                    // whatever the slot's loader supplied.
                    if(layout.getInnerView() instanceof GAImageView) {
                        GAImageView imageView = (GAImageView) layout.getInnerView();
                        // Background and padding are reset before the optional hole-bar frame
                        // because a reused slot may keep earlier styling.
                        layout.setBackgroundResource(0);
                        imageView.setPadding(0, 0, 0, 0);
                        if (config.groupFeature != null) {
                            if (config.groupFeature.showHoleBar) {
                                layout.setBackgroundResource(R.drawable.home_page_list_item_child_bg);
                                imageView.setPadding(0, 0, 1, 1);
                            }
                        }
                        imageView.setTag(config);
                        imageView.setNormalImageUrl(config.spImgUrl, itemWidth, itemHeight);
                        imageView.setOnClickListener(HomePageListItemU3DNActivityFloor.this);
                    } else {
                        // Product rows get the whole config and businessInfo; no click listener is
                        // set on them here.
                        HomePageListItemWaresDetailHorizontal wares = (HomePageListItemWaresDetailHorizontal) layout.getInnerView();
                        wares.setData(config,businessInfo);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onItemClick(v);
        NBSActionInstrumentation.onClickEventExit();
    }
}
