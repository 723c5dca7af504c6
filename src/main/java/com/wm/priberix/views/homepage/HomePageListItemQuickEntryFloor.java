/*
 * Renders a home-page floor of quick-entry shortcuts. At construction it stacks a background view,
 * a background image, a RecyclerView grid and a page indicator in the content area. setData picks
 * one of three grid shapes from the number of sub-configs, sizes the items and the floor, and on
 * the offline home page applies extra styling. It then hands the data to the adapter. The scroll
 * listener and setData share scrollOffset and scrollRange, which move the indicator only in the
 * wide scrolling shape, and setData resets the offset whenever it shows that shape.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.BasePage;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.dealpicture.widget.GlideImageView;
import com.wm.priberix.pages.home.DMOfflineHomePage;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.homepage.adapter.QuickEntryAdapter;
import com.wm.priberix.views.homepage.views.QuickEntryIndicatorView;

import java.util.List;

/**
 * 快捷入口楼层视图
 */
public class HomePageListItemQuickEntryFloor extends HomePageListItemView {

    /**
     * Last bound config, compared by reference, so rebinding the same object skips all layout
     * work.
     */
    private IndexConfigPo data;
    
    private Context mContext;

    private GlideImageView bgImage;
    private RecyclerView recyclerView;
    private QuickEntryIndicatorView indicatorView;
    private QuickEntryAdapter adapter;
    private View bgView;

    /**
     * Width used for every size calculation; starts as the screen width and is recomputed on each
     * bind, narrower by 20 onePx for type 20 on the offline home page.
     */
    private int floorWidth;
    private int floorHeight;
    /**
     * Sum of horizontal scroll deltas since the last bind of a scrolling grid; divided by
     * scrollRange to give the indicator position.
     */
    private int scrollOffset;
    private int scrollRange;

    public HomePageListItemQuickEntryFloor(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);

        floorWidth = screenWidth;

        //view放到背景位置
        initBgView(context);

        bgImage = new GlideImageView(context);
        addContentView(bgImage, generateDefaultLayoutParams());

        recyclerView = new RecyclerView(context);
        addContentView(recyclerView, generateDefaultLayoutParams());
        adapter = new QuickEntryAdapter();
        recyclerView.setAdapter(adapter);
        // With no item animator, adapter updates appear without change animations.
        recyclerView.setItemAnimator(null);

        indicatorView = new QuickEntryIndicatorView(context);
        addContentView(indicatorView, generateDefaultLayoutParams());

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView dyRecyclerView, int dx, int dy) {
                super.onScrolled(dyRecyclerView, dx, dy);
                // dx is accumulated rather than read from the view, so the offset is only correct
                // because setData zeroes it whenever the scrolling grid is rebuilt.
                scrollOffset += dx;
                // Example: a scrollRange of 216 and an accumulated offset of 108 give 0.5, the
                // indicator's halfway point.
                double slidePercentage = scrollOffset * 1.0 / scrollRange;
                indicatorView.setHorizontalSlidePercentage((float) slidePercentage);
            }
        });
    }

    private void initBgView(Context context) {
        bgView = new View(context);
        addContentView(bgView, generateDefaultLayoutParams());
    }

    public void setData(IndexConfigPo data) {
        //数据没变化的话复用
        if(this.data == data){
            return;
        }
        this.data = data;
        List<IndexConfigPo> items = data.subConfigList;
        // A null or empty list shrinks the content area to zero height instead of hiding the view,
        // and the adapter keeps its previous contents.
        if (items == null || data.subConfigList.isEmpty()) {
            collapseFloor();
            return;
        }

        // Type 20 gets the inset width only when the navigator's top page is the offline home
        // page; every other case uses the full screen width.
        if(data.type==20){
            BasePage page = (BasePage) Main.getInstance().getGANavigator().getTopPage();
            if(page instanceof DMOfflineHomePage){
                //离线首页：有左右margin
                floorWidth = screenWidth - onePx * 20;
            }else{
                floorWidth = screenWidth;
            }
        }else{
            floorWidth = screenWidth;
        }


        // Design height in dp that is passed to scaleValue; type 20 floors use 20 dp more.
        int itemHeightInDp = 130;
        if(data.type==20){
            itemHeightInDp = 150;
        }
        
        int rowHeight = 0;
        int itemWidth;
        int itemHeight;
        // Up to five entries give one row whose column count equals the entry count, e.g. 4
        // entries on a 1080 px floor give 270 px columns; nothing scrolls, so scrollRange is 0.
        if (items.size() <= 5) {
            int itemCount = items.size();
            floorHeight = scaleValue(750, itemHeightInDp, floorWidth);

            recyclerView.setLayoutManager(new GridLayoutManager(mContext, itemCount));

            itemWidth = floorWidth / itemCount;
            itemHeight = floorHeight;
            scrollRange = 0;
        } else if(items.size() > 10){
            floorHeight = scaleValue(375, itemHeightInDp + 9, floorWidth);

            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);

            recyclerView.setLayoutManager(layoutManager);

            rowHeight = scaleValue(375, itemHeightInDp, floorWidth);
            itemWidth = floorWidth / 5;
            itemHeight = rowHeight/2;
            // Scrollable width beyond the first screen, using integer steps: 12 entries on 1080 px
            // give (12 - 9) / 2 = 1, then 1 * 1080 / 5 = 216 px.
            scrollRange = (items.size() - 9) / 2 * floorWidth / 5;
        }else{
            floorHeight = scaleValue(375, itemHeightInDp, floorWidth);

            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));

            itemWidth = floorWidth / 5;
            itemHeight = floorHeight/2;
            scrollRange = 0;
        }

        // The item size must reach the adapter before adapter.setData at the end, so that bound
        // cells use the new dimensions.
        adapter.setLayoutSize(itemWidth, itemHeight);

        updateFloorHeight();

        //修改样式
        if(data.type==20){
            BasePage page = (BasePage) Main.getInstance().getGANavigator().getTopPage();
            if(page instanceof DMOfflineHomePage){
                applyOfflineLayout();
            }
        }
        
        // The image shows only when enabled and the URL is non-empty, and it is loaded at the
        // exact floor size.
        if (!data.showBgImg || TextUtils.isEmpty(data.bgImgUrl)) {
            bgImage.setVisibility(GONE);
        } else {
            bgImage.setVisibility(VISIBLE);
            bgImage.displayWithSize(data.bgImgUrl, floorWidth, floorHeight);
        }

        // rowHeight stays 0 in the two non-scrolling shapes, so the list fills the floor and the
        // indicator is hidden; otherwise the indicator takes the strip below the grid and is reset
        // to the start.
        if(rowHeight==0){
            LayoutParams lp = (LayoutParams) recyclerView.getLayoutParams();
            lp.height = floorHeight;
            recyclerView.setLayoutParams(lp);

            indicatorView.setVisibility(View.GONE);
        }else{
            LayoutParams lp = (LayoutParams) recyclerView.getLayoutParams();
            lp.height = rowHeight;
            recyclerView.setLayoutParams(lp);

            indicatorView.setVisibility(View.VISIBLE);

            lp = (LayoutParams) indicatorView.getLayoutParams();
            lp.height = floorHeight - rowHeight;
            lp.topMargin = rowHeight;
            indicatorView.setLayoutParams(lp);

            scrollOffset = 0;
            indicatorView.setHorizontalSlidePercentage(0);
        }

        // businessInfo is inherited state and is passed to the adapter as is.
        adapter.setData(data, businessInfo);
    }

    private void applyOfflineLayout(){
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        // The content area grows by 42 onePx beyond floorHeight, replacing the height that
        // updateFloorHeight just set.
        lp.height = floorHeight + onePx * 42;
        contentLayout.setLayoutParams(lp);
        bgView.setBackground(getResources().getDrawable(R.drawable.offline_list_item_bg_new));
        
        // Fresh params replace the list's existing ones and drop any earlier height; setData sets
        // the height again afterwards.
        LayoutParams layoutParams = generateDefaultLayoutParams();
        layoutParams.topMargin = onePx * 18;
        layoutParams.leftMargin = onePx * 10;
        layoutParams.rightMargin = onePx * 10;
        recyclerView.setLayoutParams(layoutParams);
    }

    private void updateFloorHeight() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        lp.height = floorHeight;
        contentLayout.setLayoutParams(lp);
    }

    private void collapseFloor() {
        // Height 0 collapses the floor while the view stays attached, so the next non-empty bind
        // only has to set a new height.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        lp.height = 0;
        contentLayout.setLayoutParams(lp);
    }
}
