/*
 * Builds the header of the search result list: a brand card, a store card, a filter bar, a
 * promotion filter on the right and an autocorrect tip row, all inflated from one layout and bound
 * in init. Callers push data in through the public methods. These mostly decide visibility here
 * and pass the content to the child views, while sorting, opening filters and scrolling go to the
 * CategoryFilterBar unchanged.
 */
package com.priberix.category.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.category.R;
import com.priberix.category.R2;
import com.wm.priberix.business.dto.Property4BS;
import com.wm.priberix.business.dto.SearchBrandAd;
import com.wm.priberix.business.dto.SearchPopstoreAd;
import com.wm.priberix.business.dto.WareSearchResult;
import com.priberix.framework.utils.StringUtil;

public class SearchWareListHeaderView extends FrameLayout {

    private LayoutInflater layoutInflater;

    @BindView(R2.id.ll_root)
    LinearLayout llRoot;
    @BindView(R2.id.v_brand)
    SearchWareListHeaderBrandView brandView;
    @BindView(R2.id.v_popstore)
    SearchWareListHeaderPopstoreView popView;
    @BindView(R2.id.rl_bar_parent)
    ViewGroup barParent;
    @BindView(R2.id.v_barLayout)
    CategoryFilterBar barLayout;

    //右侧筛选促销
    @BindView(R2.id.v_filter_promo)
    SearchFilterPromotionView filterPromotionView;
    @BindView(R2.id.ll_recall)
    LinearLayout llRecall;
    @BindView(R2.id.tv_recall)
    TextView tvRecall;
    @BindView(R2.id.v_ruler)
    View vRuler;

    public SearchWareListHeaderView(Context context) {
        super(context);
        init();
    }

    public SearchWareListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchWareListHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.view_search_warelist_header, this);
        ButterKnife.bind(this, this);
    }

    /**
     * 设置筛选Bar
     */
    public void setFilterBar(int barHeight, Property4BS barProperty, WareSearchResult wareSearchResult) {
        //barParent
        ViewGroup.LayoutParams layoutParams = barParent.getLayoutParams();
        // The bar container takes its height from the caller on each call; barHeight is in pixels,
        // as LayoutParams.height expects, and the parameters are set back so the layout uses the
        // new height.
        layoutParams.height = barHeight;
        barParent.setLayoutParams(layoutParams);
        //category
        Property4BS categoryProperty = wareSearchResult.getCategoryProperty(barProperty);
        // The category part of the bar appears only when the search result yields a category
        // property for barProperty.
        if (categoryProperty != null) {
            barLayout.showCategory(true);
            barLayout.updateCategoryProperty(categoryProperty);
        } else {
            barLayout.showCategory(false);
        }
        //search
        if (wareSearchResult.showPropertyMenu() || wareSearchResult.showPropertyDrawer()) {
            // Either the menu flag or the drawer flag shows the filter menu, and in both cases it
            // is filled from getPropertyMenu.
            barLayout.showFilterMenu(true);
            barLayout.updateProperties(wareSearchResult.getPropertyMenu());
        } else {
            barLayout.showFilterMenu(false);
        }
    }

    /**
     * 刷新排序UI状态
     */
    public void refreshSortUIByState() {
        barLayout.refreshSortUIByState();
    }

    /**
     * 显示隐藏属性筛选列表
     */
    public void switchFilterShow(boolean isToOpen, boolean isDrawer) {
        barLayout.switchFilterShow(isToOpen, isDrawer);
    }

    /**
     * 品牌广告
     */
    public void updateBrandAd(SearchBrandAd popStoreAd) {
        // The brand card's visibility is decided here, so this method calls the card's own update
        // only with a non-null ad.
        if (popStoreAd != null) {
            brandView.setVisibility(VISIBLE);
            brandView.updateBrandAd(popStoreAd);
        } else {
            brandView.setVisibility(GONE);
        }
    }

    /**
     * 更新品牌关注信息
     *
     * @param followHouseId 品牌ID
     * @param followerText  关注个数
     * @param followState   关注状态,true已关注，false未关注
     */
    public void updateBrandFollow(String followHouseId, String followerText, boolean followState, String followBtnText) {
        brandView.updateBrandFollow(followHouseId, followerText, followState, followBtnText);
    }

    /**
     * 终端店广告
     */
    public void updatePopstoreAd(SearchPopstoreAd popstoreAd) {
        // As with the brand card, a null ad hides the store view without calling into it, which
        // leaves its previous content and listeners in place.
        if (popstoreAd != null) {
            popView.setVisibility(VISIBLE);
            popView.updatePopstoreAd(popstoreAd);
        } else {
            popView.setVisibility(GONE);
        }
    }

    /**
     * 商品筛选右侧促销属性
     */
    public void showFilterPro(boolean onePro, Property4BS property4BS, SearchFilterPromotionView.OnCheckedListener onCheckedListener) {
        // Both branches pass property4BS to updateChecked, so the checked state matches even while
        // the view is hidden; the hidden branch also clears the listener so it stops receiving
        // callbacks.
        if (onePro) {
            filterPromotionView.setVisibility(VISIBLE);
            filterPromotionView.updateChecked(property4BS);
            filterPromotionView.setOnCheckedListener(onCheckedListener);
        } else {
            filterPromotionView.setVisibility(GONE);
            filterPromotionView.updateChecked(property4BS);
            filterPromotionView.setOnCheckedListener(null);
        }
    }

    /**
     * 自动更正提示
     */
    public void updateRecallTip(String recallTip) {
        // An empty or null tip hides the whole tip row rather than showing empty text.
        if (!StringUtil.isEmpty(recallTip)) {
            llRecall.setVisibility(VISIBLE);
            tvRecall.setText(recallTip);
        } else {
            llRecall.setVisibility(GONE);
        }
    }

    /**
     * category bar滚动到首位置
     */
    public void smoothScrollToStart() {
        barLayout.smoothScrollToStart();
    }

    public void showPaddingBottom(int paddingBottom) {
        // Every call resets the left, top and right padding to 0, not just the bottom.
        setPadding(0, 0, 0, paddingBottom);
    }
}
