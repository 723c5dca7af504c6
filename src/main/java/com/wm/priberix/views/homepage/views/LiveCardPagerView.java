package com.wm.priberix.views.homepage.views;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.views.homepage.adapter.CardBannerPagerAdapter;
import com.wm.priberix.views.homepage.carousel.AutoScrollViewPager;

import java.util.List;

/**
 * 直播卡片轮播：直播楼层的内容。一张卡片时整宽显示（大布局），两张及以上时用循环的
 * CardBannerPagerAdapter 轮播，左右露出相邻卡片。
 */
public class LiveCardPagerView extends RelativeLayout {

    private AutoScrollViewPager viewPager;
    private CardBannerPagerAdapter adapter;
    private CardBannerItemView singleCard;
    private int itemCount;

    public LiveCardPagerView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Clipping is off so the neighbouring cards stay visible beside the narrowed pager.
        setClipChildren(false);
        viewPager = new AutoScrollViewPager(getContext());
        viewPager.setClipChildren(false);
        viewPager.setPageMargin(AndroidUtil.dp2px(getContext(), 10));
        viewPager.setOffscreenPageLimit(2);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_HORIZONTAL);
        addView(viewPager, params);

        singleCard = new CardBannerItemView(getContext());
        LayoutParams singleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        singleParams.addRule(CENTER_HORIZONTAL);
        addView(singleCard, singleParams);
        singleCard.setVisibility(GONE);

        adapter = new CardBannerPagerAdapter(getContext());
    }

    /**
     * po.subConfigList holds one live card config each; itemHeight is the card height the floor
     * computed for this count.
     */
    public void setData(IndexConfigPo po, int itemHeight) {
        List<IndexConfigPo> subConfigs = po.subConfigList;
        itemCount = subConfigs == null ? 0 : subConfigs.size();
        viewPager.stopAutoScroll();
        if (itemCount == 1) {
            viewPager.setVisibility(GONE);
            singleCard.setVisibility(VISIBLE);
            singleCard.setData(subConfigs.get(0), true);
            return;
        }
        singleCard.setVisibility(GONE);
        viewPager.setVisibility(itemCount > 1 ? VISIBLE : GONE);
        if (itemCount <= 1) {
            return;
        }
        // Cards span the screen width less 75dp, the floor's width for two or more cards.
        LayoutParams params = (LayoutParams) viewPager.getLayoutParams();
        params.width = AndroidUtil.getScreenWidth(getContext()) - AndroidUtil.dp2px(getContext(), 75);
        params.height = itemHeight;
        viewPager.setLayoutParams(params);

        adapter.setItems(subConfigs);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The adapter loops endlessly; start in the middle on the first card.
        int middle = Integer.MAX_VALUE / 2;
        viewPager.setCurrentItem(middle - middle % itemCount, false);
        viewPager.startAutoScroll();
    }

    public void onShow() {
        if (itemCount > 1) {
            viewPager.startAutoScroll();
        }
    }

    public void onHide() {
        viewPager.stopAutoScroll();
    }
}
