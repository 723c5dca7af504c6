/*
 * Shows one theme's products as a paged two-column grid, fetched from the server one page at a
 * time. setData stores the request parameters and a shared view pool, and onPageShown starts the
 * first request only once. Scrolling to the bottom fetches further pages while the server reports
 * more. The first successful page builds the adapter, layout manager and decoration and puts a
 * banner item in front. A first page with no list replaces the whole view with an empty-state
 * view. Scrolling also drives a header alpha of 0 or 1 that is posted on the EventBus as a
 * ChangeAlphaEvent.
 */
package com.wm.priberix.pages.home.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.ui.widget.GAEmptyView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.ThemeRecommendInfo;
import com.wm.priberix.business.dto.ThemeRecommendPagePo;
import com.wm.priberix.business.dto.addon.AddOnItemBean;
import com.wm.priberix.business.event.ChangeAlphaEvent;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.home.ThemeRecommendPageParam;
import com.wm.priberix.pages.home.adapter.ThemeRecommendGoodsAdapter;
import com.wm.priberix.pages.home.adapter.decoration.StripedItemDecoration;
import com.wm.priberix.pages.home.adapter.manager.ThemeRecommendGridLayoutManager;

import de.greenrobot.event.EventBus;

public class ThemeRecommendPagerView extends FrameLayout {

    private RecyclerView recyclerView;
    private ThemeRecommendGoodsAdapter adapter;
    private String stPageName;
    private String stPageType;
    private int pageStoreId;
    private String themeId;

    /**
     * curPage starts at 1 and is replaced by the server's nextPage after each page with items.
     * hasMore stays false until such a page arrives, so scroll loading cannot start before page 1
     * has built the adapter.
     */
    private boolean firstLoad = true;
    private int curPage = 1;
    private boolean hasMore = false;
    /**
     * Set by the onLoading callback and cleared on success or error; while it is true, scrolling
     * starts no further request.
     */
    private boolean loading = false;
    private RecyclerView.RecycledViewPool viewPool;
    private float headerAlpha = 0;

    public ThemeRecommendPagerView(Context context) {
        super(context);
        initRecyclerView(context);

    }

    private void initRecyclerView(Context context) {
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new FrameLayout.LayoutParams(-1, -1));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                View view = recyclerView.getChildAt(0);
                if (view instanceof ThemeRecommendHeaderView) {
                    int headerViewHeight = view.getHeight();
                    float distance = -view.getTop();
                    // Only 0 or 1: alpha becomes 1 once the header has scrolled up by at least 40%
                    // of its height. For a 620 px header, a top of -200 gives 0.32 and alpha 0,
                    // and a top of -260 gives 0.42 and alpha 1. Nothing is posted while the first
                    // child is not the header, so the last value stays.
                    headerAlpha = distance / (headerViewHeight * 1.0f) < 0.4f ? 0 : 1;
                    EventBus.getDefault().post(new ChangeAlphaEvent(headerAlpha));
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only when scrolling has stopped, the server reported more,
                // no request is running and the list cannot scroll further down.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && hasMore && !loading
                        && !ThemeRecommendPagerView.this.recyclerView.canScrollVertically(1)) {
                    loadPage();
                }
            }
        });
    }

    /**
     * 主动触发加载第一页
     */
    public void onPageShown() {
        if (firstLoad) {
            firstLoad = false;
            loadPage();
        }
        // Posted on every call, not only the first, so the header alpha follows this page each
        // time it is shown.
        EventBus.getDefault().post(new ChangeAlphaEvent(headerAlpha));
    }

    /**
     * Must run before onPageShown, because loadPage reads these fields; info must be non-null.
     */
    public void setData(String stPageName, String stPageType, int pageStoreId, ThemeRecommendInfo info, RecyclerView.RecycledViewPool pool) {
        this.stPageName = stPageName;
        this.stPageType = stPageType;
        this.pageStoreId = pageStoreId;
        this.themeId = info.id;
        this.viewPool = pool;
    }


    /**
     * Each request uses the stored fields and the current curPage; the response is handled in the
     * listener below.
     */
    private void loadPage() {
        ThemeRecommendPageParam param = new ThemeRecommendPageParam(stPageName, stPageType, pageStoreId, themeId);
        param.curPage = curPage;
        RequestManager.getInstance().post(ApiEndpoints.ThemeBuyUrls.themePageUrl, param.toJsonString(), ThemeRecommendPagePo.class, new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                handlePage((ThemeRecommendPagePo) object);
            }

            @Override
            public void onLoading() {
                loading = true;
            }

            private void handlePage(ThemeRecommendPagePo po) {
                loading = false;
                // A null makeUpDate means no items. On page 1 the empty view is shown; on later
                // pages the response is ignored and curPage does not change.
                if (null != po.makeUpDate) {
                    hasMore = po.pageInfo.hasMore;
                    if (curPage == 1) {
                        showFirstPage(po, hasMore);
                    } else {
                        // adapter exists here, because later pages are requested only after page 1
                        // created it.
                        adapter.appendItems(themeId, po.makeUpDate, hasMore);
                    }

                    curPage = po.pageInfo.nextPage;
                } else {
                    if (curPage == 1) {
                        showEmptyView();
                    }
                }
            }

            @Override
            public void onError(String eventCode, String msg) {
                // curPage is not advanced on error, so the next attempt asks for the same page.
                loading = false;
            }
        });
    }


    private void showFirstPage(ThemeRecommendPagePo po, boolean hasMore) {
        // 追加顶部banner
        AddOnItemBean bean = new AddOnItemBean();
        bean.imgUrl = po.bannerUrl;

        bean.name = "最近有" + 1234 + "人购买";
        bean.itemViewType = 1000;
        // The banner bean with item type 1000 is inserted at index 0, so it comes before every
        // product in the adapter's list.
        po.makeUpDate.add(0, bean);
        // Layout manager, view pool and decoration are set, and the items appended, before
        // setAdapter, so the first layout already contains page 1.
        adapter = new ThemeRecommendGoodsAdapter(getContext());
        ThemeRecommendGridLayoutManager layoutManager = new ThemeRecommendGridLayoutManager(getContext(), 2, adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRecycledViewPool(viewPool);
        StripedItemDecoration decoration = new StripedItemDecoration(getContext(), adapter);
        recyclerView.addItemDecoration(decoration);
        adapter.appendItems(themeId, po.makeUpDate, hasMore);

        recyclerView.setAdapter(adapter);
    }

    private void showEmptyView() {
        GAEmptyView emptyView = new GAEmptyView(getContext());
        emptyView.setImage(R.drawable.icon_empty_not_find_relatived_ware);
        emptyView.setContent("咦~没有找到相关商品");
        emptyView.getSubContentView().setVisibility(GONE);
        emptyView.setButtonVisible(GONE);
        // Also removes the RecyclerView, leaving the empty view as the only child; alpha is forced
        // to 1 because no header remains to scroll.
        removeAllViews();
        this.addView(emptyView);
        headerAlpha = 1;
        EventBus.getDefault().post(new ChangeAlphaEvent(headerAlpha));
    }

}
