/*
 * Lays out one or two rows of scene tiles inside a card with a shadow, two tiles per row,
 * separated by thin divider views. Construction inflates the layout, styles the shadow, and fixes
 * tile width and row height from the screen width. Each setData resizes the container and the
 * floor for one or two rows. It rebuilds the rows only when the tile count changes, reusing pooled
 * tile views, then binds each tile to its sub-config.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.util.ScreenDimens;

import java.util.LinkedList;
import java.util.List;

/**
 * 首页 -- 场景切换 -- cell
 *
 */
public class HomePageListItemSceneChangeFloor extends HomePageListItemView {

    private IndexConfigPo data;

    @BindView(R.id.scene_change_shadow_view)
    View mShadowView;

    @BindView(R.id.scene_change_container)
    LinearLayout mRootView;

    @BindView(R.id.scene_change_row1)
    LinearLayout mRow1;

    @BindView(R.id.scene_change_row2)
    LinearLayout mRow2;

    @BindView(R.id.horizontal_line)
    View mHorizontalLine;

    /**
     * Half of getWidthMinus(20), fixed at construction; e.g. a result of 1060 gives 1060 >> 1 =
     * 530.
     */
    private int itemWidth;
    private int rowHeight;
    private int containerHeight;

    /**
     * Pooled tile views reused across binds; its size follows the tile count the rows were last
     * built for.
     */
    private LinkedList<HomePageSceneChangeItemViewOne> items;
    /**
     * Tile count the rows were last built for, and the bound of the per-tile loop in setData.
     */
    private int itemCount = 0;

    public HomePageListItemSceneChangeFloor(Context context) {
        super(context);
        initView(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        inflate(context, R.layout.homepage_listview_scene_change_floor, contentLayout);
        ButterKnife.bind(this, this);

        this.setupShadowView();

        this.itemWidth = ScreenDimens.getInstance().getWidthMinus(20) >> 1;
        // Row height comes from scaleValue with the tile width and the 177 and 141 pair, so rows
        // change with screen width.
        this.rowHeight = scaleValue(177, 141, itemWidth);

        this.items = new LinkedList<>();
    }

    private void setupShadowView() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mShadowView.getLayoutParams();
        layoutParams.leftMargin = AndroidUtil.dp2px(getContext(), 5);
        layoutParams.rightMargin = AndroidUtil.dp2px(getContext(), 5);
        mShadowView.setLayoutParams(layoutParams);
        mShadowView.setBackground(getResources().getDrawable(R.drawable.common_card_view_bg));
    }

    public void setData(IndexConfigPo data) {
        // Unlike the other floors there is no same-object shortcut; each call lays out the rows
        // again and rebinds the tiles.
        this.data = data;
        List<IndexConfigPo> items = data.subConfigList;
        if (items == null || data.subConfigList.size() == 0) {
            collapseFloor();
            return;
        }
        // layoutRows reads this.data, so data must be assigned first, and updateFloorHeight needs
        // the containerHeight that layoutRows computes.
        layoutRows();
        updateFloorHeight();

        // Rows are rebuilt only when the count changes; with the same count the existing views
        // stay in place and are just rebound.
        if(this.items.size() != data.subConfigList.size()){
            // Rows are emptied first because addView fails for a child that still has a parent,
            // and the pooled tiles are about to be added again.
            this.mRow1.removeAllViews();
            this.mRow2.removeAllViews();
            this.itemCount = data.subConfigList.size();

            this.populateRows();
        }

        //设置item的数据
        for(int i = 0 ; i < this.itemCount ; i ++){
            this.items.get(i).setData(i, businessInfo, data.subConfigList.get(i), itemWidth);
        }
    }

    //重新布局容器和各行
    private void layoutRows(){
        //容器高度
        if(data.subConfigList.size() <= 2){
            containerHeight = rowHeight;
        } else {
            containerHeight = rowHeight * 2 + AndroidUtil.dp2px(getContext(), 1);
        }
        //修改容器的高度
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
        layoutParams.leftMargin = AndroidUtil.dp2px(getContext(), 10);
        layoutParams.rightMargin = AndroidUtil.dp2px(getContext(), 10);
        layoutParams.topMargin = AndroidUtil.dp2px(getContext(), 2);
        layoutParams.bottomMargin = AndroidUtil.dp2px(getContext(), 8);
        layoutParams.height = containerHeight;
        mRootView.setLayoutParams(layoutParams);
        //修改每一行的高度
        if(data.subConfigList.size() <= 2){
            mRow1.getLayoutParams().height = rowHeight;
            mRow1.requestLayout();
            mRow2.getLayoutParams().height = 0;
            mRow2.requestLayout();
            mHorizontalLine.setVisibility(View.GONE);
        } else {
            mRow1.getLayoutParams().height = rowHeight;
            mRow1.requestLayout();
            mRow2.getLayoutParams().height = rowHeight + AndroidUtil.dp2px(getContext(), 1);
            mRow2.requestLayout();
            mHorizontalLine.setVisibility(View.VISIBLE);
        }
    }

    private void populateRows(){
        //调整item的数量
        if(this.items.isEmpty()){
            for(int i = 0 ; i < itemCount ; i ++){
                this.items.add(new HomePageSceneChangeItemViewOne(getContext()));
            }
        } else if(itemCount < items.size()){
            int deleteCount = items.size() - itemCount;
            for(int i = 0 ; i < deleteCount ; i ++){
                this.items.remove();
            }
        } else if(itemCount > items.size()){
            int addCount = itemCount - items.size();
            for(int i = 0 ; i < addCount ; i ++){
                this.items.add(new HomePageSceneChangeItemViewOne(getContext()));
            }
        }
        //重新填充row
        for(int i = 0 ; i < itemCount ; i ++){
            switch (i){
                case 0:
                    mRow1.addView(items.get(i), new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AndroidUtil.dp2px(getContext(), 0.5f), ViewGroup.LayoutParams.MATCH_PARENT);
                    mRow1.addView(getLineView(), layoutParams);
                    break;
                case 1:
                    mRow1.addView(items.get(i), new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                    break;
                case 2:
                    layoutParams = new LinearLayout.LayoutParams(AndroidUtil.dp2px(getContext(), 0.5f), ViewGroup.LayoutParams.MATCH_PARENT);
                    mRow2.addView(items.get(i), new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                    mRow2.addView(getLineView(), layoutParams);
                    break;
                case 3:
                    mRow2.addView(items.get(i), new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                    break;
            }
        }
    }

    private void updateFloorHeight() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        // Floor height is the container plus 8 dp, the same value as the container's bottom
        // margin.
        lp.height = containerHeight + AndroidUtil.dp2px(getContext(), 8);
        contentLayout.setLayoutParams(lp);
    }

    private void collapseFloor() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        lp.height = 0;
        contentLayout.setLayoutParams(lp);
    }

    //分割线
    private View getLineView(){
        // A new divider is created on each call, because one view cannot be added to two rows.
        View view = new View(getContext());
        view.setBackgroundColor(Color.parseColor("#eeeeee"));
        return view;
    }
}
