/*
 * Shows a grid of image tiles where every fourth tile, starting with the first, spans the full
 * screen width and the rest are columnWidth wide. Each tile is a lazy-load frame taken from a
 * cache. setData rebuilds the tiles only when the item count changes, then installs a populator
 * per tile that sets its image, optional hole-bar frame and click handler. Clicks go to the
 * inherited onItemClick.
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

public class HomePageListItemU1D3ActivityFloor extends HomePageListItemView implements View.OnClickListener{
    private int itemCount;
    private int firstItemWidth,firstItemHeight;
    private int otherItemWidth,otherItemHeight;
    private FrameLayout.LayoutParams firstItemParams,otherItemParams;
    private List<DMLazyLoadFrameLayout> itemLayouts = new ArrayList();
    public HomePageListItemU1D3ActivityFloor(Context context) {
        super(context);
        // Set before initView, which reads columnWidth for the smaller tiles.
        setColumnCount(3);
        initView(getContext());
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        clearContent();
        firstItemWidth = screenWidth;
        firstItemHeight = scaleValue(375,115,firstItemWidth);
        otherItemWidth = columnWidth;
        otherItemHeight = scaleValue(125,150,otherItemWidth);

        firstItemParams = createLayoutParams(firstItemWidth,firstItemHeight);
        otherItemParams = createLayoutParams(otherItemWidth,otherItemHeight);
        // itemCount is still 0 when the constructor runs this, so no tiles exist until the first
        // setData.
        addItemLayouts();
    }

    private void addItemLayouts() {
        itemLayouts.clear();
        for (int i = 0; i < itemCount; i++) {
            DMLazyLoadFrameLayout itemLayout = getImageViewFromCache();
            // Indexes 0, 4, 8 and so on get the full-width params. For example, with six items,
            // tiles 0 and 4 are banners and tiles 1–3 and 5 are column tiles.
            FrameLayout.LayoutParams itemParams = i % 4 == 0 ? firstItemParams : otherItemParams;
            itemLayout.setLayoutParams(itemParams);
            addView(itemLayout);
            itemLayouts.add(itemLayout);
        }
    }

    public void setData(List<IndexConfigPo> data) {
        // A count change recycles the old tiles, empties the content and builds new ones. With an
        // equal count the existing tiles are reused and only repopulated.
        if (itemLayouts.size() != data.size()) {
            itemCount = data.size();
            recycle();
            this.clearContent();
            addItemLayouts();
        }
        for (int i = 0; i < data.size(); i++) {
            final IndexConfigPo config = data.get(i);
            final DMLazyLoadFrameLayout layout = itemLayouts.get(i);
            final int index = i;
            layout.setViewPopulator(new DMLazyLoadFrameLayout.ViewPopulator() {
                @Override
                public void populate() {
                    GAImageView imageView = (GAImageView) layout.getInnerView();
                    // Background and padding are reset first because a reused tile may still carry
                    // the hole-bar frame from earlier data.
                    layout.setBackgroundResource(0);
                    imageView.setPadding(0, 0, 0, 0);
                    if (config.groupFeature != null) {
                        if (config.groupFeature.showHoleBar) {
                            layout.setBackgroundResource(R.drawable.home_page_list_item_child_bg);
                            imageView.setPadding(0, 0, 1, 1);
                        }
                    }
                    imageView.setTag(config);
                    // The requested image size follows the same index % 4 rule as the tile's
                    // layout params.
                    imageView.setNormalImageUrl(config.spImgUrl,
                            index % 4 == 0 ? firstItemWidth : otherItemWidth,
                            index % 4 == 0 ? firstItemHeight : otherItemHeight);
                    imageView.setOnClickListener(HomePageListItemU1D3ActivityFloor.this);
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
