/*
 * Builds the search result list header from a brand ad, a POP store ad, the category and filter
 * bar, a promotion filter row and a recall message, all stacked in one inflated layout. The list
 * screen drives it through the setters. Each setter shows or hides one section and passes data to
 * the child view that draws it. Filter bar work is handed to CategoryFilterBar.
 */
package com.wm.priberix.views.categorypage.home;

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

import com.priberix.framework.utils.StringUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.BrandFollowVo;
import com.wm.priberix.business.dto.Property4BS;
import com.wm.priberix.business.dto.SearchBrandAd;
import com.wm.priberix.business.dto.SearchPopstoreAd;
import com.wm.priberix.business.dto.WareSearchResult;
import com.wm.priberix.views.categorypage.search.SearchFilterPromotionView;

/**
 * 搜索页列表头部，包含品牌、POP门店、筛选栏等。
 */

public class SearchWareListHeaderView extends FrameLayout {

    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.v_brand)
    SearchWareListHeaderBrandView brandView;
    @BindView(R.id.v_popstore)
    SearchWareListHeaderPopstoreView popView;
    @BindView(R.id.rl_bar_parent)
    ViewGroup barParent;
    @BindView(R.id.v_barLayout)
    CategoryFilterBar barLayout;
    @BindView(R.id.v_filter_promo)
    SearchFilterPromotionView filterPromotionView;
    @BindView(R.id.ll_recall)
    LinearLayout llRecall;
    @BindView(R.id.tv_recall)
    TextView tvRecall;
    @BindView(R.id.v_ruler)
    View vRuler;

    private LayoutInflater inflater;

    public SearchWareListHeaderView(Context context) {
        super(context);
        initView();
    }

    public SearchWareListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchWareListHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor calls this, so the child view fields are filled before any setter uses
     * them.
     */
    public void initView() {
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_search_warelist_header, this);
        ButterKnife.bind(this, this);
    }

    /**
     * res must not be null, and barParent must already have layout params, which it gets from
     * being inflated into the header layout.
     */
    public void setFilterBar(int barHeight, Property4BS menu, WareSearchResult res) {
        {
            // The new height takes effect only once the params are written back through
            // setLayoutParams, which triggers a relayout.
            ViewGroup.LayoutParams layoutParams = barParent.getLayoutParams();
            layoutParams.height = barHeight;
            barParent.setLayoutParams(layoutParams);
        }

        // The category section appears only when the result yields a category property for menu;
        // otherwise it is hidden and its data is not updated.
        Property4BS prop = res.getCategoryProperty(menu);
        if (prop != null) {
            barLayout.showCategory(true);
            barLayout.updateCategoryProperty(prop);
        } else {
            barLayout.showCategory(false);
        }

        // Either flag is enough to show the filter menu; for example, a result that only asks for
        // the drawer still gets the menu filled from getPropertyMenu.
        if (res.showPropertyMenu() || res.showPropertyDrawer()) {
            barLayout.showFilterMenu(true);
            barLayout.updateProperties(res.getPropertyMenu());
        } else {
            barLayout.showFilterMenu(false);
        }
    }

    public void refreshSortUI() {
        barLayout.refreshSortUIByState();
    }

    public void setFilterShow(boolean showFilter, boolean showSort) {
        barLayout.switchFilterShow(showFilter, showSort);
    }

    public void setBrandAd(SearchBrandAd brandAd) {
        if (brandAd != null) {
            brandView.setVisibility(View.VISIBLE);
            brandView.bindBrandAd(brandAd);
        } else {
            brandView.setVisibility(View.GONE);
        }
    }

    public void setBrandFollow(String follow, BrandFollowVo vo) {
        brandView.bindFollow(follow, vo);
    }

    /**
     * A null ad hides popView here without calling bindStoreAd, so the inner ad layout keeps the
     * visibility its last bind gave it.
     */
    public void setPopStoreAd(SearchPopstoreAd storeAd) {
        if (storeAd != null) {
            popView.setVisibility(VISIBLE);
            popView.bindStoreAd(storeAd);
        } else {
            popView.setVisibility(GONE);
        }
    }

    public void setPromotion(boolean isShow, Property4BS propMenu, SearchFilterPromotionView.OnCheckedListener listener) {
        // Both branches bind propMenu; the hidden branch also drops the listener, so no checked
        // callbacks reach the old listener.
        if (isShow) {
            filterPromotionView.setVisibility(View.VISIBLE);
            filterPromotionView.bindData(propMenu);
            filterPromotionView.setOnCheckedListener(listener);
        } else {
            filterPromotionView.setVisibility(View.GONE);
            filterPromotionView.bindData(propMenu);
            filterPromotionView.setOnCheckedListener(null);
        }
    }

    public void setRecallText(String text) {
        // Empty text hides the whole recall row rather than showing an empty label.
        if (!StringUtil.isEmpty(text)) {
            llRecall.setVisibility(View.VISIBLE);
            tvRecall.setText(text);
        } else {
            llRecall.setVisibility(View.GONE);
        }
    }

    public void scrollBarToStart() {
        barLayout.smoothScrollToStart();
    }

    /**
     * 设置底部内边距
     * @param bottomPadding 底部内边距
     */
    public void setBottomPadding(int bottomPadding) {
        // Left, top and right padding are reset to 0, not kept.
        setPadding(0, 0, 0, bottomPadding);
    }
}
