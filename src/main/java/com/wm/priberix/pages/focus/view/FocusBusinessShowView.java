/*
 * Shows one focus tab as a two-column staggered feed of show content, with pull-to-refresh,
 * preloading of later pages on scroll, and an empty, loading or error state. setData records
 * whether the tab changed, and the load runs at once if the view is shown, otherwise in
 * onDidShown. loadData pages through tabInfo.resource with currentPage until a response item
 * marked noLimit supplies pageUrl, and then pages that URL with pageNum. Responses go to
 * applyFirstPage or appendPage, and an end item is appended whenever hasMore is false. Praise and
 * content updates arrive through EventBus; while the view is hidden they wait in
 * pendingPraiseEvent and pendingRefreshPosition until onDidShown applies them.
 */
package com.wm.priberix.pages.focus.view;

import android.content.Context;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.appframework.base.ThreadUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wm.priberix.R;
import com.wm.priberix.business.constants.EmptyStatus;
import com.wm.priberix.business.cache.PriberixPrefs;
import com.wm.priberix.business.dto.ShowPraisePo;
import com.wm.priberix.business.dto.focus.FocusTabInfo;
import com.wm.priberix.business.dto.homepage.HomePagePo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.dto.homepage.RecommendContentInfo;
import com.wm.priberix.business.event.BaseEvent;
import com.wm.priberix.business.event.HomeScrollDyEvent;
import com.wm.priberix.business.event.ShowPraiseEvent;
import com.wm.priberix.business.event.ShowUpdateEvent;
import com.wm.priberix.business.http.ApiClient;
import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.business.http.api.Api;
import com.wm.priberix.business.http.param.ApiClientRequestParams;
import com.wm.priberix.business.http.param.ShowPraiseParams;
import com.wm.priberix.business.util.LogUtil;
import com.priberix.framework.utils.ViewUtil;
import com.wm.priberix.business.util.ToastUtil;
import com.wm.priberix.pages.focus.adapter.decoration.StaggeredSpacingDecoration;
import com.wm.priberix.pages.focus.adapter.FocusRecommendAdapter;
import com.wm.priberix.pages.focus.adapter.manager.ShowGridLayoutManager;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.common.EmptyView;
import com.wm.priberix.views.refreshlayout.CommonSmartRefreshLayout;
import com.wm.priberix.views.refreshlayout.header.CommonRefreshHeader;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

public class FocusBusinessShowView extends FocusBusinessBaseView {
    public static final String TAG = FocusBusinessShowView.class.getSimpleName();
    @Bind(R.id.mPullToRefreshView)
    CommonSmartRefreshLayout mPullToRefreshView;
    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.mEmptyView)
    EmptyView mEmptyView;
    @Bind(R.id.mShowAddTopic)
    ImageView mShowAddTopic;

    /* adapter */
    private FocusRecommendAdapter adapter;
    /**
     * Kept as a field so that onDidHidden and onWillBeShown can save and restore the scroll state,
     * toggle scrolling, and read the last visible positions per span.
     */
    private ShowGridLayoutManager layoutManager;
    private FocusTabInfo tabInfo;
    /**
     * Set by setData when the new tab differs from the current one, and cleared only in
     * resetAdapter; onDidShown then clears the list before reloading.
     */
    private boolean dataChanged;
    /**
     * Set by setData when the same tab is passed again, and cleared only in handlePage; onDidShown
     * reloads the list without clearing it.
     */
    private boolean dataUnchanged;
    /**
     * Captured in onDidHidden and reapplied in onWillBeShown, so the scroll position survives
     * hiding.
     */
    private Parcelable savedLayoutState;
    /**
     * Only the most recent held praise event is kept, because a later event overwrites an earlier
     * one.
     */
    private ShowPraiseEvent pendingPraiseEvent;

    /**
     * currentPage pages tabInfo.resource, while pageNum pages pageUrl. A non-empty pageUrl decides
     * which of the two counters a follow-up load advances.
     */
    private int currentPage = 1;
    private int pageNum = 1;
    private boolean loading;
    private boolean hasMore = false;
    private String pageUrl;
    /**
     * Adapter index still waiting for notifyItemChanged; -1 means none.
     */
    private int pendingRefreshPosition = -1;

    public FocusBusinessShowView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.focus_business_show_view, this);
        ButterKnife.bind(this, this);
        // Registration is what routes posted events to onEventMainThread.
        EventBus.getDefault().register(this);
        CommonRefreshHeader commonRefreshHeader = new CommonRefreshHeader(getContext());
        commonRefreshHeader.setLottieAnimationStyle(true);
        mPullToRefreshView.setRefreshHeader(commonRefreshHeader);
        mPullToRefreshView.setDragRate(1.2f);
        // The layout's own load-more is off, because the scroll listener below drives paging
        // instead.
        mPullToRefreshView.setEnableLoadMore(false);
        mPullToRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh stays off until handlePage or onError turns it back on, so a
                // second pull cannot start while this load runs.
                mPullToRefreshView.setEnableRefresh(false);
                loadData(true);
            }
        });
        // Pads the bottom of the list by the height of the nav bar's cover view.
        mRecyclerView.setPadding(0, 0, 0,
                Main.getInstance().getNavBarView().getCoverViewHeight());
        adapter = new FocusRecommendAdapter(getContext());
        layoutManager = new ShowGridLayoutManager(2, LinearLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new StaggeredSpacingDecoration(getContext(), layoutManager));
        mRecyclerView.setAdapter(adapter);
        // With no item animator, the notifyItemChanged calls for praise updates redraw the cell
        // without a change animation.
        mRecyclerView.setItemAnimator(null);
        // HomeScrollDyEvent is posted only when the list leaves or returns to the top (scrollDy 0
        // or 100), not on every scroll step.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // scrollDy is not declared in this class and is shared with resetAdapter. At the
                // top, each onScrolled posts 0 again. The else branch posts 100 only while
                // scrollDy is still 0, so it posts once per departure from the top.
                if (!mRecyclerView.canScrollVertically(-1)) {
                    scrollDy = 0;
                    EventBus.getDefault().post(new HomeScrollDyEvent(scrollDy));
                } else if (scrollDy == 0) {
                    scrollDy = 100;
                    EventBus.getDefault().post(new HomeScrollDyEvent(scrollDy));
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 只在停止滚动时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // For example, with 40 items (the end item included), a last visible position
                    // of 35 or more triggers the preload, since 40 - 5 = 35.
                    boolean isLessThan5RemainItems =
                            getLastVisibleItemPosition() >= adapter.getItemCount() - 5;
                    // Once hasMore is false, which is also when the end item is appended, no
                    // further pages are requested.
                    if (hasMore && !loading && isLessThan5RemainItems) {
                        loadData(false); // 预加载下一页
                    }
                }
            }
        });
    }

    /**
     * A praise is sent only while visible; any other ShowPraiseEvent is held for onDidShown.
     */
    public void onEventMainThread(BaseEvent event) {
        // A ShowPraiseEvent whose isPraise is false is held even while the view is shown;
        // refreshPraiseCount later only re-reads its count and sends no praise.
        if (event instanceof ShowPraiseEvent) {
            // 点赞
            ShowPraiseEvent praiseEvent = (ShowPraiseEvent) event;
            if (shown && praiseEvent.isPraise) {
                praiseContent(praiseEvent.topicId, praiseEvent.contentId);
            } else {
                pendingPraiseEvent = praiseEvent;
            }
        } else if (event instanceof ShowUpdateEvent) {
            // The event carries the content as JSON, and it is ignored if parsing yields null.
            ShowUpdateEvent updateEvent = (ShowUpdateEvent) event;
            String data = updateEvent.data;
            RecommendContentInfo recommendContentInfo =
                    ApiClient.getInstance().fromJson(data, RecommendContentInfo.class);
            if (recommendContentInfo != null) {
                int position = adapter.updateContent(recommendContentInfo, shown);
                // While shown, no position is kept. While hidden, the returned index is held so
                // onDidShown can notify that item.
                pendingRefreshPosition = shown ? -1 : position;
            }
        }
    }

    // 点赞网络请求
    private void praiseContent(final String topicId, final String contentId) {
        // Sends the thumbs-up request for one topic and content pair. On success it writes the
        // returned totals into the matching item, and on failure it shows the server message as a
        // toast.
        ShowPraiseParams params = new ShowPraiseParams(topicId, contentId);
        Map<String, String> clientRequestParam =
                ApiClientRequestParams.getClientRequestParam(getContext(), "/show/content/thumbsup", params);
        ApiClient.getInstance().requestWithParams(Api.ApiUrl.SHOW_URL, clientRequestParam, ShowPraisePo.class,
                new HttpCallback() {
                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onSuccess(Object bean) {
                        handlePraise((ShowPraisePo) bean);
                    }

                    public void handlePraise(ShowPraisePo showPraisePo) {
                        updatePraiseItem(showPraisePo, topicId, contentId);
                        // Delays the redraw until 1000 ms after the time stored in PriberixPrefs.
                        // For example, if that time was 400 ms ago, the redraw is posted 1000 -
                        // 400 = 600 ms later on the UI thread.
                        if (System.currentTimeMillis() - PriberixPrefs.getTimeMillis() > 1000) {
                            notifyPraiseChanged();
                        } else {
                            long delayMillis = 1000 - (System.currentTimeMillis() - PriberixPrefs.getTimeMillis());
                            ThreadUtils.postOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    notifyPraiseChanged();
                                }
                            }, delayMillis);
                        }
                    }

                    @Override
                    public void onError(int statusCode, String errorMsg) {
                        ToastUtil.showToast(getContext(), errorMsg,
                                android.widget.Toast.LENGTH_SHORT);
                    }
                });
    }

    // 刷新点赞数
    private void refreshPraiseCount() {
        // The event is copied into a final local so the callback uses the same ids even if
        // pendingPraiseEvent is replaced meanwhile. Callers must ensure the field is non-null, as
        // onDidShown does.
        final ShowPraiseEvent praiseEvent = pendingPraiseEvent;
        ShowPraiseParams params =
                new ShowPraiseParams(pendingPraiseEvent.topicId, pendingPraiseEvent.contentId);
        Map<String, String> clientRequestParam =
                ApiClientRequestParams.getClientRequestParam(getContext(), "/show/content/userPraiseNums", params);
        ApiClient.getInstance().requestWithParams(Api.ApiUrl.SHOW_URL, clientRequestParam, ShowPraisePo.class,
                new HttpCallback() {
                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onSuccess(Object bean) {
                        handlePraise((ShowPraisePo) bean);
                    }

                    public void handlePraise(ShowPraisePo showPraisePo) {
                        // Unlike praiseContent, this redraws at once, with no 1000 ms wait.
                        updatePraiseItem(showPraisePo, praiseEvent.topicId,
                                praiseEvent.contentId);
                        notifyPraiseChanged();
                        pendingPraiseEvent = null;
                    }

                    @Override
                    public void onError(int statusCode, String errorMsg) {
                        // The held event is cleared on both success and failure, so each held
                        // event is fetched at most once.
                        pendingPraiseEvent = null;
                    }
                });
    }

    // 更新点赞数
    private void updatePraiseItem(ShowPraisePo showPraisePo, String topicId,
                                  String contentId) {
        List<IndexConfigPo> indexConfigPoList = adapter.getItems();
        // Scans the items in order and stops at the first type 74 item whose showContent has both
        // matching ids. The counts are stored as strings. If nothing matches,
        // pendingRefreshPosition keeps its previous value.
        for (int i = 0; i < indexConfigPoList.size(); i++) {
            IndexConfigPo po = indexConfigPoList.get(i);
            if (po.type == 74) {
                RecommendContentInfo info = po.showContent;
                if (info != null && info.topicId.equals(topicId)
                        && info.contentId.equals(contentId)) {
                    // 点赞数
                    po.upvoteCount = String.valueOf(showPraisePo.thumbsupTotal);
                    po.curUserUpvoteCount =
                            String.valueOf(showPraisePo.userPraiseCount);
                    pendingRefreshPosition = i;
                    return;
                }
            }
        }
    }

    // 通知点赞数更新
    private void notifyPraiseChanged() {
        // Notifies the single recorded index, if there is one, and resets it so that a repeated
        // call does nothing.
        if (pendingRefreshPosition != -1) {
            adapter.notifyItemChanged(pendingRefreshPosition);
            pendingRefreshPosition = -1;
        }
    }

    @Override
    public void setData(FocusTabInfo tabInfo) {
        // The incoming tabInfo must be non-null, since equals is called on it. On the first call
        // the stored tab is null, so the tab counts as changed.
        if (!tabInfo.equals(this.tabInfo)) {
            dataChanged = true;
        } else {
            dataUnchanged = true;
        }
        this.tabInfo = tabInfo;
        // While hidden, only the flags are set, and onDidShown acts on them later.
        if (shown) {
            if (dataChanged) {
                resetAdapter();
            }
            loadData(true);
        }
    }

    public void resetAdapter() {
        // dataChanged is cleared even when nothing is cleared because tabInfo or adapter is still
        // null.
        dataChanged = false;
        if (tabInfo != null && adapter != null) {
            adapter.clearItems();
            scrollDy = 0;
        }
    }

    @Override
    public void onWillBeShown() {
        super.onWillBeShown();
        LogUtil.log(TAG, "FocusBusinessNativeView onWillBeShown");
        if (savedLayoutState != null) {
            layoutManager.onRestoreInstanceState(savedLayoutState);
        }
    }

    @Override
    public void onDidShown() {
        super.onDidShown();
        LogUtil.log(TAG, "FocusBusinessShowView onDidShown");
        // Scrolling is turned back on here, matching the setScrollEnabled(false) in onDidHidden.
        ViewUtil.requestDisallowAutoScroll(mRecyclerView);
        layoutManager.setScrollEnabled(true);
        // The held praise refresh runs in addition to whichever branch below is taken.
        if (pendingPraiseEvent != null) {
            refreshPraiseCount();
        }
        // The first matching case wins. A changed tab clears and reloads; the same tab reloads; an
        // empty list loads; otherwise a held update is redrawn, or the list is simply shown and
        // any refresh animation ends.
        if (dataChanged) {
            resetAdapter();
            loadData(true);
        } else if (dataUnchanged) {
            loadData(true);
        } else if (adapter.getItemCount() == 0) {
            loadData(true);
        } else if (pendingRefreshPosition != -1) {
            adapter.notifyItemChanged(pendingRefreshPosition);
            pendingRefreshPosition = -1;
        } else {
            setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
            mPullToRefreshView.finishRefresh(0);
        }
    }

    /**
     * 得到最后一个可见的item的位置
     */
    private int getLastVisibleItemPosition() {
        // StaggeredGridLayoutManager reports one last visible position per span, and the loop
        // keeps the largest. For example, [7, 9] gives max 7, then 7, then 9, so the result is 9.
        int[] iArr = new int[layoutManager.getSpanCount()];
        layoutManager.findLastVisibleItemPositions(iArr);
        int max = iArr[0];
        for (int value : iArr) {
            if (max >= value) {
                value = max;
            }
            max = value;
        }
        return max;
    }

    @Override
    public void onWillBeHidden() {
    }

    @Override
    public void onDidHidden() {
        super.onDidHidden();
        LogUtil.log(TAG, "FocusBusinessShowView onDidHidden");
        layoutManager.setScrollEnabled(false);
        // Scrolling is turned off before the state is saved, and any refresh animation is ended so
        // it is not left running while hidden.
        savedLayoutState = layoutManager.onSaveInstanceState();
        mPullToRefreshView.finishRefresh(0);
    }

    @OnClick(R.id.mShowAddTopic)
    public void onAddTopic() {
        Main.getInstance().getGANavigator().forward("app://DMFocusPublishPage");
    }

    private void loadData(final boolean reset) {
        // tabInfo must already be set. The call does nothing when its resource is empty or while a
        // request is in flight.
        if (TextUtils.isEmpty(tabInfo.resource) || loading) {
            return;
        }
        String requestUrl;
        // A reset always restarts from page 1 of tabInfo.resource and forgets any pageUrl, even
        // after paging a noLimit URL.
        if (reset) {
            currentPage = 1;
            pageUrl = null;
            pageNum = 1;
            requestUrl = buildPageUrlWithCurrentPage(tabInfo.resource);
        } else {
            // For example, with no pageUrl and currentPage 2, the next request asks for
            // currentPage=3; with a pageUrl and pageNum 1, it asks for pageNum=2.
            if (TextUtils.isEmpty(pageUrl)) {
                currentPage++;
                requestUrl = buildPageUrlWithCurrentPage(tabInfo.resource);
            } else {
                pageNum++;
                requestUrl = buildPageUrlWithPageNum(pageUrl);
            }
        }
        LogUtil.e(TAG, "requestUrl:" + requestUrl);
        ApiClient.getInstance().get(requestUrl, HomePagePo.class, new HttpCallback() {
            @Override
            public void onLoading() {
                // loading is set here, in onLoading, and both handlePage and onError clear it.
                loading = true;
                if (adapter.getItemCount() == 0) {
                    setEmptyViewState(EmptyStatus.LOADING);
                }
            }

            @Override
            public void onSuccess(Object data) {
                handlePage((HomePagePo) data);
            }

            public void handlePage(HomePagePo homePagePo) {
                mPullToRefreshView.finishRefresh(0);
                mPullToRefreshView.setEnableRefresh(true);
                loading = false;
                dataUnchanged = false;
                // Both counters still at 1 marks this as a first-page response.
                if (currentPage == 1 && pageNum == 1) {
                    mEmptyView.setVisibility(GONE);
                    // A null indexConfig is handled here; applyFirstPage handles a list that is
                    // present but empty.
                    if (homePagePo.indexConfig == null) {
                        adapter.clearItems();
                        setEmptyViewState(EmptyStatus.EMPTY);
                    } else {
                        setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                        applyFirstPage(homePagePo);
                    }
                } else {
                    appendPage(homePagePo);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                mPullToRefreshView.finishRefresh(0);
                mPullToRefreshView.setEnableRefresh(true);
                loading = false;
                // On a first page that fails, existing items are kept and a toast is shown; only
                // an empty list switches to the error state.
                if (currentPage == 1 && pageNum == 1) {
                    if (adapter.getItemCount() == 0) {
                        setEmptyViewState(EmptyStatus.LOAD_FAILED);
                    } else {
                        ToastUtil.showToast(getContext(), errorMsg,
                                android.widget.Toast.LENGTH_SHORT);
                    }
                } else {
                    // The same counter that loadData advanced is rolled back, so the next preload
                    // retries that page. For example, a failed currentPage 3 returns to 2 and is
                    // requested as 3 again. pageUrl changes only on success, so this test picks
                    // the same branch that loadData took.
                    if (TextUtils.isEmpty(pageUrl)) {
                        currentPage--;
                    } else {
                        pageNum--;
                    }
                    ToastUtil.showToast(getContext(), errorMsg, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private String buildPageUrlWithCurrentPage(@NonNull String url) {
        // For example, "/feed" with currentPage 2 becomes "/feed?currentPage=2", and "/feed?"
        // becomes "/feed?currentPage=2".
        return url.endsWith("?") ? (url + "currentPage=" + currentPage)
                : (url + "?currentPage=" + currentPage);
    }

    public String buildPageUrlWithPageNum(@NonNull String url) {
        // Unlike the method above, this joins with "&": for example, "/more?id=5" with pageNum 2
        // becomes "/more?id=5&pageNum=2".
        return url.endsWith("?") ? (url + "pageNum=" + pageNum)
                : (url + "&pageNum=" + pageNum);
    }

    public void applyFirstPage(HomePagePo page) {
        if (page == null || page.indexConfig == null || page.indexConfig.isEmpty()) {
            adapter.clearItems();
            setEmptyViewState(EmptyStatus.EMPTY);
            return;
        }
        // The page number from the response replaces the local counter.
        currentPage = page.currentPage;
        hasMore = page.hasMore;
        // This runs after hasMore is assigned, so a noLimit item forces hasMore to true even when
        // the response says false.
        markNoLimitResource(page.indexConfig);
        adapter.replaceItems(page.indexConfig);
        appendEndItem();
    }

    private void appendPage(HomePagePo page) {
        if (page == null || page.indexConfig == null || page.indexConfig.isEmpty()) {
            // An empty follow-up page ends paging and appends the end item.
            hasMore = false;
            appendEndItem();
        } else {
            currentPage = page.currentPage;
            hasMore = page.hasMore;
            markNoLimitResource(page.indexConfig);
            adapter.appendItems(page.indexConfig);
            appendEndItem();
        }
    }

    private void appendEndItem() {
        if (!hasMore) {
            final IndexConfigPo indexConfigPo = new IndexConfigPo();
            // An item with only type 1000 set is added after the last real item once no more pages
            // remain.
            indexConfigPo.type = 1000;
            adapter.addItem(indexConfigPo);
        }
    }

    private void markNoLimitResource(List<IndexConfigPo> configPoList) {
        // When several items are marked noLimit, the last one's resource wins. pageNum restarts at
        // 1 for that URL.
        for (IndexConfigPo indexConfigPo : configPoList) {
            if (indexConfigPo.noLimit) {
                pageUrl = indexConfigPo.resource;
                pageNum = 1;
                hasMore = true;
            }
        }
    }

    /**
     * 设置emptyView状态
     */
    private void setEmptyViewState(EmptyStatus status) {
        // Every status first hides the list and shows the empty view; only LOAD_SUCCESS shows the
        // list again, so LOADING keeps it hidden.
        mPullToRefreshView.setVisibility(View.INVISIBLE);
        mEmptyView.setVisibility(View.VISIBLE);
        switch (status) {
            case LOADING:
                mEmptyView.showLoading();
                break;
            case LOAD_SUCCESS:
                mEmptyView.setVisibility(View.GONE);
                mEmptyView.invalidate();
                mPullToRefreshView.setVisibility(View.VISIBLE);
                mShowAddTopic.setVisibility(VISIBLE);
                break;
            case LOAD_FAILED:
                // The error state drops all items and hides the add-topic button; its retry button
                // starts a full reload.
                adapter.clearItems();
                mShowAddTopic.setVisibility(GONE);
                mEmptyView.showEmptyState();
                mEmptyView.setImage(R.drawable.icon_empty_network_error);
                mEmptyView.getSubContentView().setVisibility(View.GONE);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.setButtonVisible(VISIBLE);
                mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
                mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        loadData(true);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                break;
            case EMPTY:
                // The empty state also clears the items and hides the retry button.
                adapter.clearItems();
                mEmptyView.showEmptyState();
                mEmptyView.setImage(R.drawable.icon_empty_upgrade_repair);
                mEmptyView.showEmptyState();
                mEmptyView.setButtonVisible(GONE);
                mEmptyView.setContent("\u54a6~\u95e8\u5e97\u6b63\u5728\u5347\u7ea7\u7ef4\u62a4");
                mEmptyView.setSubContent("");
                break;
            default:
                break;
        }
    }

}
