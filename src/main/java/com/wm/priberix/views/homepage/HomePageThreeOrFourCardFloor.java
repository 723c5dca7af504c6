/*
 * A home-page floor that lays out its sub configs as one horizontal row of equal-width cards.
 * setData skips the same config instance, sets the row background, and either collapses the
 * content to zero height or sizes the cards from the available width. When the number of sub
 * configs changes, it rebuilds the card view pool. Each card then gets the inherited businessInfo
 * and its matching sub config. Card views are reused across calls, so a config with the same count
 * only rebinds data.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.util.ScreenDimens;

import java.util.LinkedList;

public class HomePageThreeOrFourCardFloor extends HomePageListItemView {

    private int totalWidth;
    LinearLayout   cardContainer;

    private LinearLayout.LayoutParams cardLayoutParams;

    private int cardCount;
    private int cardWidth;
    private int cardHeight;

    private IndexConfigPo configPo;

    private LinkedList<HomePageThreeOrFourCardItemView> cardViews;

    public HomePageThreeOrFourCardFloor(Context context) {
        super(context);

        initView(context);

    }

    @Override
    protected void initView(Context context) {
        super.initView(context);

        // The usable row width comes from ScreenDimens and is divided among the cards.
        totalWidth = ScreenDimens.getInstance().getWidthMinus(15);

        cardContainer = new LinearLayout(context);
        // 7.5dp horizontal padding on the row, converted to pixels.
        cardContainer.setPadding(AndroidUtil.dp2px(getContext(), 7.5f), 0, AndroidUtil.dp2px(getContext(), 7.5f), 0);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(cardContainer, containerParams);
        // One params instance is passed to every addView, and updateCardLayout resizes it in
        // place, so all attached cards share its size.
        cardLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        cardViews = new LinkedList<>();

    }

    public void setData(IndexConfigPo configPo) {
        if (this.configPo == configPo) {
            return;
        }
        this.configPo = configPo;
        if (!TextUtils.isEmpty(this.configPo.bgColor)) {
            // Color.parseColor throws on a malformed string, and nothing here catches it.
            cardContainer.setBackgroundColor(Color.parseColor(this.configPo.bgColor));
        } else {
            cardContainer.setBackground(null);
        }
        // An empty or null list collapses the content to zero height but leaves existing cards in
        // the container.
        if (configPo.subConfigList == null  || configPo.subConfigList.size() == 0) {
            collapseContainer();
        } else {
            updateCardLayout();
            updateContainerHeight();

            // The container is rebuilt only when the count changes. cardCount is also only updated
            // here, so the loop below uses the count from the last rebuild.
            if (cardViews.size() != configPo.subConfigList.size()) {
                cardContainer.removeAllViews();
                cardCount = configPo.subConfigList.size();
                //同步更新cardView的数量
                syncCardViews();
            }

            for (int i = 0; i < cardCount; i++) {
                cardViews.get(i).setData(businessInfo, configPo.subConfigList.get(i));
            }
        }
    }

    private void updateCardLayout() {
        // Exactly three items get a third of the width each. Any other count gets a quarter. For
        // example, a width of 1000 gives cards of 333 or 250 pixels, since integer division drops
        // the remainder.
        if (configPo.subConfigList.size() == 3) {
            cardWidth = totalWidth/3;
            cardHeight = scaleValue(120, 65, cardWidth);

        } else {
            cardWidth = totalWidth/4;
            cardHeight = scaleValue(90, 65, cardWidth);
        }

        // The row's layout params exist because the row was added to contentLayout in initView.
        cardContainer.getLayoutParams().height = cardHeight;
        cardContainer.requestLayout();

        cardLayoutParams.height = cardHeight;
        cardLayoutParams.width  = cardWidth;
    }

    private void syncCardViews() {

        // An empty pool is filled with cardCount new cards.
        if (cardViews.isEmpty()) {
            for (int i = 0; i < cardCount; i++) {
                cardViews.add(new HomePageThreeOrFourCardItemView(getContext()));
            }
        }

        else {
            if (cardCount < cardViews.size()) {
                int delCount = cardViews.size() - cardCount;
                for (int i = 0; i < delCount; i++) {
                    // LinkedList.remove() takes from the head, so the surplus views at the front
                    // are dropped and the later ones are kept.
                    cardViews.remove();
                }
            }
            else if (cardCount > cardViews.size()) {
                int addCount = cardCount - cardViews.size();
                for (int i = 0; i < addCount; i++) {
                    cardViews.add(new HomePageThreeOrFourCardItemView(getContext()));
                }
            }
        }

        // The caller has already cleared the container, so the first cardCount pooled views are
        // added again in order with the shared params.
        for (int i = 0; i < cardCount; i++) {
            cardContainer.addView(cardViews.get(i), cardLayoutParams);
        }
    }

    private void updateContainerHeight() {
        // The cast requires contentLayout to sit inside a LinearLayout; otherwise it throws
        // ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        params.height = cardHeight;
        contentLayout.setLayoutParams(params);
    }

    private void collapseContainer() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        // A height of 0 hides the cards while the floor view stays in place.
        params.height = 0;
        contentLayout.setLayoutParams(params);
    }

}
