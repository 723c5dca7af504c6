/*
 * Shows a pull-to-refresh, two-column staggered feed whose list URL comes from setData, and keeps
 * its praise counts in step with events from EventBus. loadList builds each request URL, and the
 * listener hands the response to applyFirstPage or applyNextPage, which fill the adapter. Paging
 * runs on currentPage against baseUrl until an item flagged noLimit supplies nextResource; after
 * that it runs on pageNum against that URL. The visibility callbacks save and restore the scroll
 * position, switch scrolling on and off, and act on state left pending while the view was hidden:
 * dataChanged, pendingReload, pendingPraiseEvent and pendingUpdatePosition.
 */
package com.wm.priberix.pages.common;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.ApiClientRequestParams;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.GsonUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.utils.ViewUtil;
import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.ui.widget.GAEmptyView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wm.priberix.R;
import com.wm.priberix.business.cache.AppPrefs;
import com.wm.priberix.business.dto.ShowPraisePo;
import com.wm.priberix.business.dto.homepage.HomePagePo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.dto.homepage.RecommendContentInfo;
import com.wm.priberix.business.event.BaseEvent;
import com.wm.priberix.business.event.HomeScrollDyEvent;
import com.wm.priberix.business.event.ShowPraiseEvent;
import com.wm.priberix.business.event.ShowUpdateEvent;
import com.wm.priberix.business.http.param.ShowPraiseParams;
import com.wm.priberix.pages.focus.adapter.FocusRecommendAdapter;
import com.wm.priberix.pages.focus.adapter.decoration.StaggeredSpacingDecoration;
import com.wm.priberix.pages.focus.adapter.manager.ShowGridLayoutManager;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.refreshlayout.CommonSmartRefreshLayout;
import com.wm.priberix.views.refreshlayout.header.CommonRefreshHeader;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

public class CommonBusinessShowView extends CommonBusinessBaseView {

    public final static String TAG = CommonBusinessShowView.class.getSimpleName();

    /**
     * The four bound views are filled by CommonBusinessShowView_ViewBinding when ButterKnife.bind
     * runs in init, and are nulled again by its unbind.
     */
    @BindView(R.id.mPullToRefreshView) CommonSmartRefreshLayout mPullToRefreshView;
    @BindView(R.id.mRecyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.mEmptyView) GAEmptyView mEmptyView;
    @BindView(R.id.mShowAddTopic) ImageView mShowAddTopic;

    private FocusRecommendAdapter adapter;

    private ShowGridLayoutManager layoutManager;

    /**
     * loadList returns without sending anything while this is true. The listener sets it in
     * onLoading and clears it on success or error, so scroll-triggered loads cannot stack up.
     */
    private boolean isLoading;
    /**
     * The page sent as currentPage= on baseUrl. A refresh resets it to 1, a next-page load adds
     * one, the server's currentPage overwrites it, and a failed next-page load takes the one back
     * off.
     */
    private int currentPage = 1;
    /**
     * The page sent as pageNum= on nextResource. A refresh resets it to 1, and so does every
     * noLimit item that captureNoLimitResource finds.
     */
    private int pageNum = 1;
    /**
     * Gates the scroll-triggered next-page load; when false, a footer item is appended instead.
     */
    private boolean hasMore = false;
    /**
     * When non-empty, next pages come from this URL with pageNum instead of from baseUrl with
     * currentPage.
     */
    private String nextResource;
    private String baseUrl;
    /**
     * Set by setData when the URL differs from the previous one; resetAdapter clears it.
     */
    private boolean dataChanged;

    /**
     * Set by setData when the same URL arrives again and cleared by any successful page load;
     * while it is set, onDidShown reloads.
     */
    private boolean pendingReload;

    private Parcelable savedLayoutState; // 记录model切换之前状态

    private ShowPraiseEvent pendingPraiseEvent;

    /**
     * The adapter position whose card needs a redraw; -1 means none.
     */
    private int pendingUpdatePosition = -1;

    public CommonBusinessShowView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.focus_business_show_view, this);
        ButterKnife.bind(this, this);
        // Registration is what routes posted events to onEventMainThread.
        EventBus.getDefault().register(this);

        CommonRefreshHeader refreshHeader = new CommonRefreshHeader(getContext());
        refreshHeader.setLottieAnimationStyle(true);
        mPullToRefreshView.setRefreshHeader(refreshHeader);
        mPullToRefreshView.setHeaderMaxDragRate(1.2f);
        mPullToRefreshView.setEnableLoadMore(false);
        mPullToRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh stays off until the request's success or error callback turns it back
                // on, so a second pull cannot start mid-load.
                mPullToRefreshView.setEnableRefresh(false);
                loadList(true);
            }
        });

        mRecyclerView.setPadding(0, 0, 0, Main.getInstance().getNavBarView().getCoverViewHeight());
        adapter = new FocusRecommendAdapter(getContext());
        layoutManager = new ShowGridLayoutManager(2, OrientationHelper.VERTICAL);
        // With GAP_HANDLING_NONE the staggered layout does not reshuffle items to fill column gaps
        // after a change.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new StaggeredSpacingDecoration(getContext(), layoutManager));
        mRecyclerView.setAdapter(adapter);
        // With no item animator, notifyItemChanged redraws a card in place with no change
        // animation.
        mRecyclerView.setItemAnimator(null);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // At the top, 0 is posted on every scroll callback. Away from the top, 100 is
                // posted only on the first callback after scrollDy was 0, so it goes out once each
                // time the list leaves the top.
                if (!mRecyclerView.canScrollVertically(-1)) {
                    scrollDy = 0;
                    EventBus.getDefault().post(new HomeScrollDyEvent(scrollDy));
                } else {
                    if (scrollDy == 0) {
                        scrollDy = 100;
                        EventBus.getDefault().post(new HomeScrollDyEvent(scrollDy));
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The next page is requested once scrolling stops within 5 positions of the
                    // end; for example, with 40 items, a last visible position of 35 or more
                    // triggers it.
                    boolean isCompleteVisible = (getLastVisibleItemPosition() >= adapter.getItemCount() - 5);
                    if (hasMore && !isLoading && isCompleteVisible) {
                        loadList(false);
                    }
                }
            }
        });
    }

    /**
     * A praise event is handled only while the view is shown. A praise posts a thumbs-up request
     * at once; any other praise event is stored and resynced on the next onDidShown. An update
     * event is applied whether shown or not.
     */
    public void onEventMainThread(BaseEvent event) {
        if (shown && event instanceof ShowPraiseEvent) {
            ShowPraiseEvent praiseEvent = (ShowPraiseEvent) event;
            if (praiseEvent.isPraise) {
                praiseTopic(praiseEvent.topicId, praiseEvent.contentId);
            } else {
                pendingPraiseEvent = praiseEvent;
            }
        } else if (event instanceof ShowUpdateEvent) {
            ShowUpdateEvent showUpdateEvent = (ShowUpdateEvent) event;
            RecommendContentInfo newInfo = GsonUtil.fromJson(showUpdateEvent.data, RecommendContentInfo.class);
            if (newInfo != null) {
                int position = adapter.updateContent(newInfo, shown);
                // While shown, nothing is left pending; while hidden, the position returned by
                // updateContent is kept for onDidShown to redraw.
                pendingUpdatePosition = shown ? (-1) : position;
            }
        }
    }

    /**
     * Posts a thumbs-up for one card, writes the returned totals into the matching item, and then
     * redraws that item.
     */
    private void praiseTopic(final String topicId, final String contentId) {
        ShowPraiseParams office = new ShowPraiseParams(topicId, contentId);
        Map<String, String> maps = ApiClientRequestParams.getClientRequestParam(getContext(), "/show/content/thumbsup", office);

        RequestManager.getInstance().post(Api.URLS.SHOW_VISION, maps, ShowPraisePo.class, new RequestListener() {
            @Override
            public void onSuccess(Object data) {
                onPraiseSuccess((ShowPraisePo) data);
            }

            public void onPraiseSuccess(ShowPraisePo ret) {
                applyPraiseResult(ret, topicId, contentId); // 优先把当前页面的赞处理
                // If more than 1000 ms have passed since the stored time, the card is redrawn at
                // once. Otherwise the redraw is posted with the time remaining up to 1000 ms,
                // e.g. 400 ms elapsed gives a 600 ms delay.
                if (System.currentTimeMillis() - AppPrefs.getTimeMillis() > 1000) {
                    notifyPendingItemChanged();
                } else {
                    long delayMillis = 1000 - (System.currentTimeMillis() - AppPrefs.getTimeMillis());
                    ThreadUtils.postOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            notifyPendingItemChanged();
                        }
                    }, delayMillis);
                }
            }

            @Override
            public void onLoading() {
            }

            @Override
            public void onError(String code, String status) {
                // On failure, the server's status text is shown as a toast and the item is left
                // unchanged.
                ToastUtil.showAlertToast(getContext(), status, Toast.LENGTH_SHORT);
            }
        });
    }

    // 重新拉取待处理点赞事件对应内容的点赞数
    private void syncPendingPraise() {
        // A final local copy lets the callback use the same event's ids even if the field is
        // cleared or replaced meanwhile.
        final ShowPraiseEvent praiseEvent = pendingPraiseEvent;
        ShowPraiseParams office = new ShowPraiseParams(praiseEvent.topicId, praiseEvent.contentId);
        Map<String, String> maps = ApiClientRequestParams.getClientRequestParam(getContext(), "/show/content/userPraiseNums", office);

        RequestManager.getInstance().post(Api.URLS.SHOW_VISION, maps, ShowPraisePo.class, new RequestListener() {
            @Override
            public void onSuccess(Object data) {
                onPraiseSuccess((ShowPraisePo) data);
            }

            public void onPraiseSuccess(ShowPraisePo ret) {
                applyPraiseResult(ret, praiseEvent.topicId, praiseEvent.contentId);
                notifyPendingItemChanged();
                pendingPraiseEvent = null;
            }

            @Override
            public void onLoading() {
            }

            @Override
            public void onError(String code, String status) {
                // On error the pending event is dropped, so a failed resync is not retried on the
                // next show.
                pendingPraiseEvent = null;
            }
        });
    }

    /**
     * Scans the list for the first type 74 item with matching topicId and contentId, stores the
     * server counts on it as strings, records its index in pendingUpdatePosition and stops. When
     * nothing matches, the pending position is left as it was.
     */
    private void applyPraiseResult(ShowPraisePo ret, String topicId, String contentId) {
        List<IndexConfigPo> items = adapter.getItems();
        for (int i = 0; i < items.size(); ++i) {
            IndexConfigPo item = items.get(i);
            // 内容卡片
            if (item.type == 74) {
                RecommendContentInfo info = item.showContent;
                if (null != info) {

                    if (info.topicId.equals(topicId) && info.contentId.equals(contentId)) {
                        item.upvoteCount = String.valueOf(ret.thumbsupTotal);
                        item.curUserUpvoteCount = String.valueOf(ret.userPraiseCount);
                        pendingUpdatePosition = i;
                        return;
                    }
                }
            }
        }
    }

    /**
     * Redraws the recorded position at most once, since the index is reset to -1 right after the
     * notify.
     */
    private void notifyPendingItemChanged() {
        if (pendingUpdatePosition != -1) {
            adapter.notifyItemChanged(pendingUpdatePosition);
            pendingUpdatePosition = -1;
        }
    }

    /**
     * A new URL marks the list dirty, while the same URL marks it for a plain reload. For example,
     * setData("a") then setData("a") sets pendingReload only. When shown, the load runs now; when
     * hidden, onDidShown reads these flags later.
     */
    @Override
    public void setData(String data) {
        if (!data.equals(this.baseUrl)) {
            this.dataChanged = true;
        } else {
            pendingReload = true;
        }
        this.baseUrl = data;

        if (this.shown) {
            if (dataChanged) {
                resetAdapter();
            }
            loadList(true);
        }
        // 如果不可见，跳导航一样需要刷新
    }

    @Override
    public void scrollToTop() {
    }

    /**
     * dataChanged is cleared in every case, but items are cleared and scrollDy zeroed only once
     * baseUrl and the adapter both exist.
     */
    public void resetAdapter() {
        this.dataChanged = false;
        if (baseUrl != null && adapter != null) {
            adapter.clearItems();
            scrollDy = 0;
        }
    }

    @Override
    public void onWillBeShown() {
        super.onWillBeShown();
        DMLog.d(TAG, "FocusBusinessNativeView onWillBeShown");
        // Restores the scroll position that onDidHidden saved, before the view becomes visible.
        if (savedLayoutState != null) {
            layoutManager.onRestoreInstanceState(savedLayoutState);
        }
    }

    @Override
    public void onDidShown() {
        super.onDidShown();
        DMLog.d(TAG, "FocusBusinessShowView onDidShown");

        ViewUtil.requestDisallowAutoScroll(mRecyclerView);
        layoutManager.setScrollEnabled(true);

        // The praise resync runs on its own, apart from the reload choice below, so it can overlap
        // a reload.
        if (pendingPraiseEvent != null) {
            syncPendingPraise();
        }

        // The first matching case wins: a changed URL clears the list and reloads; a pending
        // reload or an empty list reloads; a pending update redraws one card; otherwise the
        // existing list is shown.
        if (dataChanged) {
            resetAdapter();
            loadList(true);
        } else if (pendingReload) {
            loadList(true);
        } else if (adapter.getItemCount() == 0) {
            loadList(true);
        } else if (pendingUpdatePosition != -1) {
            adapter.notifyItemChanged(pendingUpdatePosition);
            pendingUpdatePosition = -1;
        } else {
            setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
            mPullToRefreshView.finishRefresh(0);
        }
    }

    /**
     * A staggered layout reports one last position per span, so the largest one is taken; for
     * example, spans at [12, 13] give 13.
     */
    private int getLastVisibleItemPosition() {
        int[] lastVisisbleItemPosition = new int[layoutManager.getSpanCount()];
        layoutManager.findLastVisibleItemPositions(lastVisisbleItemPosition);
        int lastVisisbleItemPositionMax = lastVisisbleItemPosition[0];
        for (int position : lastVisisbleItemPosition) {
            if (lastVisisbleItemPositionMax < position)
                lastVisisbleItemPositionMax = position;
        }
        return lastVisisbleItemPositionMax;
    }

    @Override
    public void onDidHidden() {
        super.onDidHidden();
        DMLog.d(TAG, "FocusBusinessShowView onDidHidden");
        layoutManager.setScrollEnabled(false);
        // Saved here so that onWillBeShown can put the list back where it was.
        savedLayoutState = layoutManager.onSaveInstanceState();
        mPullToRefreshView.finishRefresh(0);
    }

    @OnClick(R.id.mShowAddTopic)
    public void onAddTopic() {
        BuryPointApi.onElementClick("app://DMFocusPublishPage",
                "kandian_llq_fabu", "看点-邻里圈页-发布");
        Main.getInstance().getGANavigator().forward("app://DMFocusPublishPage");
    }

    /**
     * Refresh resets all paging state and requests currentPage=1. A next page either raises
     * currentPage on baseUrl, or, once nextResource is known, raises pageNum on that URL. The
     * success callback then chooses first page or next page from the counters.
     */
    private void loadList(final boolean isRefresh) {
        if (TextUtils.isEmpty(baseUrl) || isLoading) {
            return;
        }

        String requestUrl;
        if (isRefresh) {
            currentPage = 1;
            nextResource = null;
            pageNum = 1;
            // For example, baseUrl "list" becomes "list?currentPage=1", and "list?" becomes
            // "list?currentPage=1".
            requestUrl = appendCurrentPageParam(baseUrl);
        } else {
            if (TextUtils.isEmpty(nextResource)) {
                currentPage++;
                requestUrl = appendCurrentPageParam(baseUrl);
            } else {
                pageNum++;
                // For example, nextResource "more?x=1" with pageNum 2 becomes
                // "more?x=1&pageNum=2".
                requestUrl = appendPageNumParam(nextResource);
            }
        }
        DMLog.e(TAG, "requestUrl:" + requestUrl);

        RequestManager.getInstance().get(requestUrl, HomePagePo.class, new RequestListener() {
            @Override
            public void onSuccess(Object data) {
                onPageLoaded((HomePagePo) data);
            }

            public void onPageLoaded(HomePagePo ret) {
                mPullToRefreshView.finishRefresh(0);
                mPullToRefreshView.setEnableRefresh(true);
                isLoading = false;
                pendingReload = false;

                // Both counters equal 1 only after a refresh, so this is the first-page case.
                if (currentPage == 1 && pageNum == 1) {
                    mEmptyView.setVisibility(View.GONE);

                    // A null list empties the adapter; an empty but non-null list is handled the
                    // same way inside applyFirstPage.
                    if (ret.indexConfig == null) {
                        adapter.clearItems();
                        setEmptyViewState(EmptyStatus.EMPTY);
                    } else {
                        setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                        applyFirstPage(ret);
                    }
                } else {
                    applyNextPage(ret);
                }
            }

            @Override
            public void onLoading() {
                isLoading = true;
                // The loading spinner appears only when there is nothing on screen; otherwise the
                // current cards stay visible.
                if (adapter.getItemCount() == 0) {
                    setEmptyViewState(EmptyStatus.LOADING);
                }
            }

            @Override
            public void onError(String code, String status) {
                mPullToRefreshView.finishRefresh(0);
                mPullToRefreshView.setEnableRefresh(true);
                isLoading = false;

                // A first page that fails with no cards shows the full-screen failure with a retry
                // button; every other failure only shows a toast.
                if (currentPage == 1 && pageNum == 1) {
                    if (adapter.getItemCount() == 0) {
                        setEmptyViewState(EmptyStatus.LOAD_FAILED);
                    } else {
                        ToastUtil.showAlertToast(getContext(), status, Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtil.showAlertToast(getContext(), status, Toast.LENGTH_SHORT);
                }

                // Undoes the counter increase so that the next scroll asks for the same page
                // again. Which counter is undone depends on nextResource as it stands when the
                // error arrives.
                if (!isRefresh) {
                    if (TextUtils.isEmpty(nextResource)) {
                        currentPage--;
                    } else {
                        pageNum--;
                    }
                }
            }
        });
    }

    /**
     * "?" is used as the separator unless the URL already ends in "?". Any existing query string
     * is not checked for.
     */
    private String appendCurrentPageParam(String url) {
        if (url.endsWith("?")) {
            url = url + "currentPage=" + currentPage;
        } else {
            url = url + "?currentPage=" + currentPage;
        }
        return url;
    }

    /**
     * "&" is used as the separator, so nextResource is expected to carry a query string already,
     * unless it ends in "?".
     */
    public String appendPageNumParam(String url) {
        if (url.endsWith("?")) {
            url = url + "pageNum=" + pageNum;
        } else {
            url = url + "&pageNum=" + pageNum;
        }
        return url;
    }

    /**
     * Replaces the whole list. hasMore comes from the server, but a noLimit item can then force it
     * to true, which is why captureNoLimitResource runs after it is set.
     */
    public void applyFirstPage(HomePagePo ret) {
        if (ret == null || ret.indexConfig == null || ret.indexConfig.isEmpty()) {
            adapter.clearItems();
            setEmptyViewState(EmptyStatus.EMPTY);
        } else {
            currentPage = ret.currentPage;
            hasMore = ret.hasMore;
            captureNoLimitResource(ret.indexConfig);
            adapter.replaceItems(ret.indexConfig);
            addLoadMoreFooter();
        }
    }

    /**
     * An empty next page ends paging and appends the footer item.
     */
    private void applyNextPage(HomePagePo ret) {
        if (ret == null || ret.indexConfig == null || ret.indexConfig.isEmpty()) {
            hasMore = false;
            addLoadMoreFooter();
        } else {
            currentPage = ret.currentPage;
            hasMore = ret.hasMore;
            captureNoLimitResource(ret.indexConfig);
            adapter.appendItems(ret.indexConfig);
            addLoadMoreFooter();
        }
    }

    /**
     * Appends the footer item only when paging is over; the type value 1000 is what marks it.
     */
    private void addLoadMoreFooter() {
        if (!hasMore) {
            // 列表底部项
            IndexConfigPo footItem = new IndexConfigPo();
            footItem.type = 1000;
            adapter.addItem(footItem);
        }
    }

    /**
     * When several items carry noLimit, the last one wins. Each hit restarts pageNum at 1, so the
     * next load asks for pageNum=2 of that resource.
     */
    private void captureNoLimitResource(List<IndexConfigPo> items) {
        for (IndexConfigPo po : items) {
            if (po.noLimit) {
                nextResource = po.resource;
                pageNum = 1;
                hasMore = true;
            }
        }
    }

    /**
     * Every state starts by hiding the list and showing the empty view, and only LOAD_SUCCESS
     * reverses that. LOAD_FAILED and EMPTY also clear the adapter, and the retry button in
     * LOAD_FAILED runs a full refresh.
     */
    private void setEmptyViewState(EmptyStatus status) {
        mPullToRefreshView.setVisibility(View.INVISIBLE);
        mEmptyView.setVisibility(View.VISIBLE);
        switch (status) {
            case LOADING:
                mEmptyView.showProgress();
                break;
            case LOAD_SUCCESS:
                mEmptyView.setVisibility(View.GONE);
                mEmptyView.invalidate();
                mPullToRefreshView.setVisibility(View.VISIBLE);
                mShowAddTopic.setVisibility(View.VISIBLE);
                break;
            case LOAD_FAILED:
                adapter.clearItems();
                mShowAddTopic.setVisibility(View.GONE);
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.framework_empty_network_error);
                mEmptyView.getSubContentView().setVisibility(View.GONE);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.setButtonVisible(View.VISIBLE);
                mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
                mEmptyView.setRefreshButtonClickLinstener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadList(true);
                    }
                });
                break;
            case EMPTY:
                adapter.clearItems();
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.icon_empty_upgrade_repair);
                mEmptyView.hideProgress();
                mEmptyView.setButtonVisible(View.GONE);
                mEmptyView.setContent("咦~门店正在升级维护");
                mEmptyView.setSubContent("");
                break;
        }
    }
}
