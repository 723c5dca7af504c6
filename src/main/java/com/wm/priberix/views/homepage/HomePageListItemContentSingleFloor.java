/*
 * Shows a content floor made of a title row and a card of 125dp-high content items, one per
 * sub-config, drawn over a shadow view. initView inflates the layout, binds the views, sets the
 * card and shadow margins and prepares one shared item layout params object. setData sizes the
 * floor from the item count and binds each sub-config to a SingleContentItemView. It reuses the
 * existing item views when the count is unchanged and resyncs them otherwise; with no sub-configs
 * it collapses the floor and hides the title.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.views.homepage.views.SingleContentItemView;

import java.util.LinkedList;
import java.util.List;

public class HomePageListItemContentSingleFloor extends HomePageListItemView {
    @BindView(R.id.content_title_view) HomePageListItemViewContentTitle mContentTitle;
    @BindView(R.id.common_content_shadow_view) View mShadowView;
    @BindView(R.id.common_content_container) LinearLayout mRootView;

    private LinkedList<SingleContentItemView> itemViews;
    private LinearLayout.LayoutParams itemLayoutParams;
    private int itemCount;

    public HomePageListItemContentSingleFloor(Context context) {
        super(context);
        initView(context);
    }

    @Override protected void initView(Context context) {
        super.initView(context);
        inflate(context, R.layout.homepage_listview_content_single_floor, contentLayout);
        ButterKnife.bind(this, this);
        // The card sits 10dp in from each side and the shadow 5dp, so the shadow extends 5dp past
        // the card on both sides.
        applyRootMargins();
        applyShadowStyle();
        itemViews = new LinkedList<>();
        // This one params object is shared by every item; the floor height formula in
        // isNoTitleType uses the same 125dp.
        itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.dp2px(getContext(), 125));
    }
    /**
     * 使itemViews的数量与itemCount一致，并加入mRootView
     */
    private void syncItemViews() {
        int i;
        // Growing appends new views at the tail, while shrinking uses remove(), which takes from
        // the head of the LinkedList; going from 3 views to 2 drops the first view and keeps the
        // last two.
        if (itemViews.isEmpty()) {
            for (i = 0; i < itemCount; i++) {
                itemViews.add(new SingleContentItemView(getContext()));
            }
        } else {
            if (itemCount < itemViews.size()) {
                int removeCount = itemViews.size() - itemCount;
                for (i = 0; i < removeCount; i++) {
                    itemViews.remove();
                }
            } else if (itemCount > itemViews.size()) {
                int addCount = itemCount - itemViews.size();
                for (i = 0; i < addCount; i++) {
                    itemViews.add(new SingleContentItemView(getContext()));
                }
            }
        }
        // mRootView must already be empty here, because adding a view that still has a parent
        // throws; bindItems clears it before calling this method.
        for (i = 0; i < itemCount; i++) {
            mRootView.addView(itemViews.get(i), itemLayoutParams);
        }
    }

    public void setData(IndexConfigPo configPo) {
        mContentTitle.setData(configPo);
        if (configPo.subConfigList != null && !configPo.subConfigList.isEmpty()) {
            isNoTitleType(configPo.subConfigList.size());
            bindItems(configPo.subConfigList);
        } else {
            collapseContent();
        }
    }

    private void bindItems(List<IndexConfigPo> subItems) {
        // Views are rebuilt only when the count changes. With the same count, the existing views
        // stay attached and only receive new data.
        if (itemViews.size() != subItems.size()) {
            mRootView.removeAllViews();
            itemCount = subItems.size();
            syncItemViews();
        }
        for (int i = 0; i < itemCount; i++) {
            itemViews.get(i).setData(subItems.get(i));
        }
    }

    private void applyRootMargins() {
        FrameLayout.LayoutParams rootLp = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
        rootLp.topMargin = AndroidUtil.dp2px(getContext(), 2);
        rootLp.leftMargin = AndroidUtil.dp2px(getContext(), 10);
        rootLp.rightMargin = AndroidUtil.dp2px(getContext(), 10);
        rootLp.bottomMargin = AndroidUtil.dp2px(getContext(), 8);
        mRootView.setLayoutParams(rootLp);
    }

    private void applyShadowStyle() {
        FrameLayout.LayoutParams shadowLp = (FrameLayout.LayoutParams) mShadowView.getLayoutParams();
        shadowLp.leftMargin = AndroidUtil.dp2px(getContext(), 5);
        shadowLp.rightMargin = AndroidUtil.dp2px(getContext(), 5);
        mShadowView.setLayoutParams(shadowLp);
        mShadowView.setBackground(getResources().getDrawable(R.drawable.common_card_view_bg));
    }
    /**
     * 按item数量设置楼层高度并显示标题
     */
    private void isNoTitleType(int count){
        LinearLayout.LayoutParams contentLayoutLp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        // Example: 3 items give 125*3 + 10 + 50 = 435dp, converted to pixels; the extra 60dp stays
        // the same for any count.
        contentLayoutLp.height = AndroidUtil.dp2px(getContext(), 125 * count + 10 + 25 * 2);//125是item的高度
        contentLayout.setLayoutParams(contentLayoutLp);
        titleLayout.setVisibility(View.VISIBLE);
    }

    private void collapseContent() {
        // Zero height with a GONE title hides the floor. The item views stay in mRootView and are
        // reused if a later call has the same count.
        LinearLayout.LayoutParams contentLayoutLp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        contentLayoutLp.height = 0;
        contentLayout.setLayoutParams(contentLayoutLp);
        titleLayout.setVisibility(View.GONE);
    }
}
