/*
 * Lays out a card of item rows stacked in a LinearLayout, with one HomePageOneNFloorItemView per
 * sub-config. The container and its shadow are inflated into the floor's content area. Row views
 * are pooled in itemViews and reused. setData clears and rebuilds the container only when the list
 * size differs from the pool size; otherwise it just rebinds the existing rows. Each row receives
 * the floor's businessInfo together with its own sub-config, and the last row has its divider
 * hidden.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;

import java.util.LinkedList;
import java.util.List;

public class HomePageListItemOneNFloor extends HomePageListItemView {

    @BindView(R.id.one_n_shadow_view)
    View mShadowView;
    @BindView(R.id.one_n_container)
    LinearLayout mRootView;

    private LinkedList<HomePageOneNFloorItemView> itemViews;
    private LinearLayout.LayoutParams itemLayoutParams;
    private int count;

    public HomePageListItemOneNFloor(Context context) {
        super(context);
        initView(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        inflate(context, R.layout.homepage_listview_one_n_floor, contentLayout);
        // Fills mShadowView and mRootView. The margin helpers below read their layout params, so
        // binding has to happen first.
        ButterKnife.bind(this, this);

        adjustRootMargins();
        adjustShadowMargins();

        itemViews = new LinkedList<>();
        // One params object shared by every row: full width and 90dp tall.
        itemLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,AndroidUtil.dp2px(getContext(), 90));
    }

    private void adjustRootMargins(){
        FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams)mRootView.getLayoutParams();
        rootParams.topMargin = AndroidUtil.dp2px(getContext(), 7);
        rootParams.leftMargin = AndroidUtil.dp2px(getContext(), 10);
        rootParams.rightMargin = AndroidUtil.dp2px(getContext(), 10);
        rootParams.bottomMargin = AndroidUtil.dp2px(getContext(), 8);
        mRootView.setLayoutParams(rootParams);
    }

    private void adjustShadowMargins(){
        // The shadow gets 5dp side margins against the container's 10dp, so its background reaches
        // 5dp past the rows on each side.
        FrameLayout.LayoutParams shadowParams = (FrameLayout.LayoutParams)mShadowView.getLayoutParams();
        shadowParams.leftMargin = AndroidUtil.dp2px(getContext(), 5);
        shadowParams.rightMargin = AndroidUtil.dp2px(getContext(), 5);
        mShadowView.setLayoutParams(shadowParams);

        mShadowView.setBackground(getResources().getDrawable(R.drawable.common_card_view_bg));
    }

    /**
     * Resizes the pool to count, then adds the first count rows to the container, which the caller
     * must have emptied. For example, a pool of 5 with count 3 drops two rows from the head, and a
     * pool of 3 with count 5 appends two new rows.
     */
    private void refreshItems(){
        if(itemViews.isEmpty()){
            for (int i = 0; i < count; i++) {
                HomePageOneNFloorItemView homePageOneNFloorItemView = new HomePageOneNFloorItemView(getContext());
                itemViews.add(homePageOneNFloorItemView);
            }

        }else if(count < itemViews.size()){
            int size = itemViews.size() - count;
            for (int i = 0; i < size; i++) {
                itemViews.remove();
            }

        } else if (count > itemViews.size()){
            int size = count - itemViews.size();
            for (int i = 0; i < size; i++) {
                HomePageOneNFloorItemView homePageOneNFloorItemView = new HomePageOneNFloorItemView(getContext());
                itemViews.add(homePageOneNFloorItemView);
            }
        }
        for (int i = 0; i < count; i++) {
            mRootView.addView(itemViews.get(i), itemLayoutParams);
        }
    }

    public void setData(List<IndexConfigPo> subConfigList){
        int size = subConfigList.size();
        // When the sizes match, rows stay attached and are only rebound. An empty list on a fresh
        // floor also matches, so nothing is added.
        if(itemViews.size() != size){
            mRootView.removeAllViews();
            count = size;
            refreshItems();
        }

        for (int i = 0; i < count; i++) {
            HomePageOneNFloorItemView itemView = itemViews.get(i);
            itemView.setData(businessInfo, subConfigList.get(i));
            // The last index is count - 1, so a single-row list hides the divider on its only row.
            if(i == count - 1){
                itemView.hideDivider();
            }
        }
    }
}
