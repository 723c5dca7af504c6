/*
 * A live-broadcast floor that shows cards in a LiveCardPagerView. The floor stays hidden until a
 * config with a non-empty subConfigList arrives. It is sized for either one full-width card or
 * several narrower cards, depending on the count. The pager is told to show or hide as the floor
 * attaches to or detaches from the window.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.views.homepage.views.LiveCardPagerView;

import java.util.List;

/**
 *  直播楼层
 */

public class HomePageListItemBannerLiveFloor extends HomePageListItemView {

    private int itemWidth;
    private int itemHeight;
    private List<IndexConfigPo> subConfigs;
    private LiveCardPagerView pagerView;

    public HomePageListItemBannerLiveFloor(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Screen width minus 20dp; used as the card width only when there is a single card.
     */
    private int contentWidth;

    @Override
    protected void initView(Context context) {
        super.initView(context);
        pagerView = new LiveCardPagerView(getContext());
        contentWidth = AndroidUtil.getScreenWidth(getContext()) - AndroidUtil.dp2px(getContext(), 20);
        addContentView(pagerView, new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // Starts hidden so an unfilled floor takes no space in the list.
        hideContent();
    }

    public void setData(IndexConfigPo po) {
        subConfigs = po.subConfigList;
        // A null or empty list leaves visibility and the pager as they were, so a floor already
        // shown keeps its earlier cards.
        if(subConfigs != null && subConfigs.size() > 0){
            setItemlayout(subConfigs.size());
            showContent();
            pagerView.setData(po,itemHeight);
        }
    }

    /**
     * 设置布局大小
     */
    private void setItemlayout(int itemSize) {
        itemHeight = 0;
        // One card takes the content width at 355:205 plus 10dp. Two or more are screen width
        // minus 75dp at 300:180 plus 10dp. The caller never passes 0, so itemHeight is always
        // recomputed here.
        if (itemSize == 1) {
            itemWidth = contentWidth;
            itemHeight = scaleValue(355, 205, itemWidth) + AndroidUtil.dp2px(getContext(),10);
        } else if (itemSize >= 2) {
            itemWidth = AndroidUtil.getScreenWidth(getContext()) - AndroidUtil.dp2px(getContext(),75);
            itemHeight = scaleValue(300, 180, itemWidth)+ AndroidUtil.dp2px(getContext(),10);
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) pagerView.getLayoutParams();
        // The pager gets the card height plus 40dp and the full screen width. pagerView.setData
        // receives itemHeight without the 40dp.
        layoutParams.height = itemHeight+ AndroidUtil.dp2px(getContext(),40);
        layoutParams.width = AndroidUtil.getScreenWidth(getContext());
        pagerView.setLayoutParams(layoutParams);
    }

    public void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.VISIBLE);
    }

    public void hideContent() {
        contentLayout.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        DMLog.d("-----","onStartTemporaryDetach");
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        DMLog.d("-----","onFinishTemporaryDetach");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DMLog.d("-----","onDetachedFromWindow");
        // Detaching tells the pager to stop its on-screen activity.
        pagerView.onHide();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        DMLog.d("-----","onAttachedToWindow");
        // Reattaching tells the pager to resume.
        pagerView.onShow();
    }
}
