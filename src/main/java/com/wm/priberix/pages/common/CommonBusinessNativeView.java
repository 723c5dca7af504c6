/*
 * Shows a pull-to-refresh list of home-page floors, loaded page by page from a url given through
 * setData, and switches to an empty view for the loading, failure and empty states. Requests go
 * through requestPage, whose listener callbacks update the shared paging fields (currentPage,
 * pageNum, pageToken, hasMore, loading) and feed the adapter. The scroll listener asks for the
 * next page near the list end and records the scroll position that onDidShown restores. EventBus
 * events either refresh the adapter at once or, while the view is hidden, leave flags and keys for
 * onDidShown to act on. Member and praise counts are fetched separately and written into matching
 * sub-configs before the adapter is notified.
 */
package com.wm.priberix.pages.common;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.utils.ViewUtil;
import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wm.priberix.R;
import com.wm.priberix.VideoCacheManager;
import com.wm.priberix.business.cache.PriberixPrefs;
import com.wm.priberix.business.dto.MemberAllCountPo;
import com.wm.priberix.business.dto.MemberSingleCountPo;
import com.wm.priberix.business.dto.UpvoteCountPo;
import com.wm.priberix.business.dto.homepage.HomePagePo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.event.BaseEvent;
import com.wm.priberix.business.event.CartErrorEvent;
import com.wm.priberix.business.event.CartUpdateEvent;
import com.wm.priberix.business.event.HomeScrollDyEvent;
import com.wm.priberix.business.event.HomeVideoAdvertFloorEvent;
import com.wm.priberix.business.event.PopShopHomeScrollEvent;
import com.wm.priberix.business.event.RefreshHomeAdapterEvent;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.MemberAllCountParam;
import com.wm.priberix.business.http.param.MemberCountParam;
import com.wm.priberix.business.util.ListViewUtils;
import com.wm.priberix.pages.home.HomePageListAdapter;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.CommonListBottomView;
import com.wm.priberix.views.CommonListLoadMoreView;
import com.wm.priberix.views.homepage.HomePageListItemVideoAdvertFloor;
import com.wm.priberix.views.media.base.NCVideoPlayerHomeFloorController;
import com.wm.priberix.views.refreshlayout.CommonSmartRefreshLayout;
import com.wm.priberix.views.refreshlayout.header.CommonRefreshHeader;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CommonBusinessNativeView extends CommonBusinessBaseView {

    private static final String TAG = CommonBusinessNativeView.class.getSimpleName();

    @BindView(R.id.mPullToRefreshView)
    CommonSmartRefreshLayout mPullToRefreshView;

    @BindView(R.id.mListView)
    ListView mListView;

    @BindView(R.id.mEmptyView)
    GAEmptyView mEmptyView;

    private HomePageListAdapter adapter;

    private CommonListLoadMoreView loadMoreView;
    private CommonListBottomView bottomView;

    private String dataUrl;

    /**
     * Each flag records what the last setData saw and stays set until handled. On dataChanged,
     * onDidShown resets the list and reloads; on dataUnchanged, it only reloads. resetListState
     * clears dataChanged, and a successful page response clears dataUnchanged.
     */
    private boolean dataChanged;
    private boolean dataUnchanged;

    /**
     * These fields serve two paging modes. Without a pageToken, the base url is requested with
     * currentPage; once a noLimit config supplies a token, the token url is requested with
     * pageNum. A response counts as the first page only while both counters are 1.
     */
    private int currentPage = 1;
    private int pageNum = 1;
    private boolean hasMore = false;
    /**
     * Set true only when the request listener's onLoading fires, and cleared on success or error.
     * requestPage ignores calls while it is true.
     */
    private boolean loading;
    private String pageToken;
    /**
     * Scroll position captured when scrolling goes idle and restored by onDidShown.
     */
    private int savedFirstPosition = 0;
    private int savedTopOffset = 0;

    /**
     * Video floor controller received through HomeVideoAdvertFloorEvent while shown. It is dropped
     * when no video floor is visible, or on recycle.
     */
    private NCVideoPlayerHomeFloorController floorVideoController;

    /**
     * pendingRefresh means a cart event arrived while hidden. pendingMemberKey holds a key whose
     * member counts are fetched on the next show. resumeFloorOnShow records whether the floor
     * video was playing when the view was hidden.
     */
    private boolean pendingRefresh;
    private String pendingMemberKey;
    private boolean resumeFloorOnShow;
    /**
     * Last measured height for each adapter position, used by onScroll to estimate the scroll
     * offset.
     */
    private SparseIntArray itemHeights = new SparseIntArray();

    public CommonBusinessNativeView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // The layout must be inflated into this view before bind, which looks up the three bound
        // fields by id.
        View.inflate(context, R.layout.focus_business_native_view, this);
        ButterKnife.bind(this, this);
        // Registration makes onEventMainThread below receive posted events.
        EventBus.getDefault().register(this);

        CommonRefreshHeader refreshHeader = new CommonRefreshHeader(getContext());
        refreshHeader.setLottieAnimationStyle(true);
        mPullToRefreshView.setRefreshHeader(refreshHeader);
        mPullToRefreshView.setHeaderMaxDragRate(1.2f);
        // Load-more on the refresh layout stays off; further pages are requested by the scroll
        // listener instead.
        mPullToRefreshView.setEnableLoadMore(false);
        mPullToRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh stays disabled until the request's success or error callback turns it
                // back on, so a second pull cannot begin while one request is running.
                mPullToRefreshView.setEnableRefresh(false);
                requestPage(true);
            }
        });

        ViewCompat.setNestedScrollingEnabled(mListView, true);
        // Bottom padding equal to the navigation bar's cover height keeps room below the last row.
        mListView.setPadding(0, 0, 0, Main.getInstance().getNavBarView().getCoverViewHeight());
        mListView.setOnScrollListener(scrollListener);

        // Both footers are created once here, then added to or removed from the list as loading
        // and end-of-list states change.
        loadMoreView = new CommonListLoadMoreView(getContext());
        bottomView = new CommonListBottomView(getContext());

        adapter = new HomePageListAdapter(getContext());
        mListView.setAdapter(adapter);
    }

    /**
     * Cart events refresh the list at once when shown; otherwise they set pendingRefresh for
     * onDidShown. Video floor and adapter-refresh events are ignored while hidden. A refresh event
     * with the praise flag fetches that key's praise count now; without the flag, the key waits in
     * pendingMemberKey until the next show.
     */
    public void onEventMainThread(BaseEvent baseEvent) {
        if (baseEvent instanceof CartUpdateEvent || baseEvent instanceof CartErrorEvent) {
            if (shown) {
                adapter.notifyDataSetChanged();
            } else {
                pendingRefresh = true;
            }
        } else if (shown && baseEvent instanceof HomeVideoAdvertFloorEvent) {
            HomeVideoAdvertFloorEvent event = (HomeVideoAdvertFloorEvent) baseEvent;
            floorVideoController = event.controller;
        } else if (shown && baseEvent instanceof RefreshHomeAdapterEvent) {
            RefreshHomeAdapterEvent event = (RefreshHomeAdapterEvent) baseEvent;
            if (event.isRefrshPraise) {
                loadPraiseCount(event.key);
            } else {
                pendingMemberKey = event.key;
            }
        }
    }

    /**
     * Posts the key to the praise endpoint and writes the returned counts into each sub-config
     * with the same key, inside configs of type 52, 53, 54 or 72. Errors only show a toast.
     */
    private void loadPraiseCount(String key) {
        MemberCountParam param = new MemberCountParam(key);
        RequestManager.getInstance().post(ApiEndpoints.MemberUrls.praiseUrl, param.toJsonString(), UpvoteCountPo.class, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                applyPraiseCount((UpvoteCountPo) o);
            }

            @Override
            public void onLoading() {

            }

            @Override
            public void onError(String error, String errorCode) {
                ToastUtil.showAlertToast(getContext(), errorCode, 0);
            }

            public void applyPraiseCount(UpvoteCountPo upvoteCountPo) {
                // A missing response or an empty praise count leaves the list unchanged.
                if (upvoteCountPo == null || TextUtils.isEmpty(upvoteCountPo.praiseCount)) {
                    return;
                }
                List<IndexConfigPo> configList = adapter.getConfigList();
                if (configList == null || configList.size() <= 0) {
                    return;
                }
                for (IndexConfigPo configPo : configList) {
                    if (configPo.type == 52 || configPo.type == 53 || configPo.type == 54 || configPo.type == 72) {
                        for (IndexConfigPo subConfigPo : configPo.subConfigList) {
                            // The break leaves only the inner loop, so matching sub-configs in
                            // later configs are updated as well.
                            if (key.equals(subConfigPo.key)) {
                                subConfigPo.upvoteCount = upvoteCountPo.praiseCount;
                                subConfigPo.curUserUpvoteCount = upvoteCountPo.curUserPraiseCount;
                                // Refreshes at once if more than 1000 ms have passed since the
                                // stored timestamp; otherwise the refresh is posted with the
                                // time remaining up to 1000 ms. For example, 300 ms elapsed means
                                // a refresh 700 ms later.
                                if (System.currentTimeMillis() - PriberixPrefs.getTimeMillis() > 1000) {
                                    adapter.notifyDataSetChanged();
                                } else {
                                    long delayMillis = 1000 - (System.currentTimeMillis() - PriberixPrefs.getTimeMillis());
                                    ThreadUtils.postOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyDataSetChanged();
                                        }
                                    }, delayMillis);
                                }

                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches all counts for the key: praise, visitors, ratings and the user's own praise. They
     * are copied onto every matching sub-config in configs of type 52, 53, 54 or 72, and the
     * adapter is notified once at the end.
     */
    private void loadMemberCounts(String key) {
        MemberAllCountParam param = new MemberAllCountParam(key);
        RequestManager.getInstance().post(ApiEndpoints.MemberUrls.allUrl, param.toJsonString(), MemberAllCountPo.class, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                applyMemberCounts((MemberAllCountPo) o);
            }

            @Override
            public void onLoading() {

            }

            @Override
            public void onError(String error, String errorCode) {
                // The key is cleared on error just as on success, so a failed fetch is not
                // repeated on the next show.
                pendingMemberKey = null;
            }

            public void applyMemberCounts(MemberAllCountPo result) {
                pendingMemberKey = null;
                // An empty index list stops here, after the key has already been cleared.
                if (result == null || result.index.size() == 0) {
                    return;
                }
                List<IndexConfigPo> configList = adapter.getConfigList();
                if (configList == null || configList.size() <= 0) {
                    return;
                }
                for (IndexConfigPo configPo : configList) {
                    if (configPo.type == 52 || configPo.type == 53 || configPo.type == 54 || configPo.type == 72) {
                        for (IndexConfigPo subConfigPo : configPo.subConfigList) {
                            for (MemberSingleCountPo memberSingleCountPo : result.index) {
                                if (memberSingleCountPo.key.equals(subConfigPo.key)) {
                                    subConfigPo.upvoteCount = memberSingleCountPo.value.praiseCount;
                                    subConfigPo.visitorCount = memberSingleCountPo.value.pv;
                                    subConfigPo.discussCount = memberSingleCountPo.value.ratingCount;
                                    subConfigPo.curUserUpvoteCount = memberSingleCountPo.value.curUserPraiseCount;
                                }
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Compares the new url with the current one to set dataChanged or dataUnchanged. When shown, a
     * changed url clears the list and scroll state before page 1 is requested. When hidden, the
     * flags are left for onDidShown.
     */
    @Override
    public void setData(String data) {
        if (!data.equals(dataUrl)) {
            dataChanged = true;
        } else {
            dataUnchanged = true;
        }

        this.dataUrl = data;

        if (shown) {
            if (dataChanged) {
                resetListState();
            }
            requestPage(true);
        }
    }

    /**
     * Always clears dataChanged. The adapter is emptied and the saved scroll state zeroed only
     * when a url is set and the adapter exists.
     */
    public void resetListState() {
        dataChanged = false;
        if (dataUrl != null && adapter != null) {
            adapter.clearItems();
            savedFirstPosition = 0;
            savedTopOffset = 0;
            scrollDy = 0;
        }
    }

    /**
     * The steps run in order. First any pending member counts are fetched, then a floor video that
     * was playing when hidden resumes, and then the data is handled. A changed url resets and
     * reloads, and an unchanged one reloads. With neither flag, the list reloads only if empty;
     * otherwise the cached list is shown, the saved position restored and any deferred cart
     * refresh applied.
     */
    @Override
    public void onDidShown() {
        super.onDidShown();
        DMLog.d(TAG, "FocusBusinessNativeView onDidShown");

        ViewUtil.requestDisallowAutoScroll(mListView);

        if (!TextUtils.isEmpty(pendingMemberKey)) {
            loadMemberCounts(pendingMemberKey);
        }

        if (resumeFloorOnShow) {
            resumeFloorOnShow = false;
            resumeFloorVideo();
        }

        if (dataChanged) {
            resetListState();
            requestPage(true);
        } else if (dataUnchanged) {
            requestPage(true);
        } else {
            if (adapter.getCount() == 0) {
                requestPage(true);
            } else {
                setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                mPullToRefreshView.finishRefresh(0);
                // Position 0 needs no restore. The Lollipop check chooses setSelectionFromTop,
                // which also restores the saved pixel offset, over setSelection, which restores
                // only the row.
                if (savedFirstPosition > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mListView.setSelectionFromTop(savedFirstPosition, savedTopOffset);
                    } else {
                        mListView.setSelection(savedFirstPosition);
                    }
                }

                adapter.pauseFloors();
                if (pendingRefresh) {
                    pendingRefresh = false;
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onDidHidden() {
        super.onDidHidden();
        DMLog.d(TAG, "FocusBusinessNativeView onDidHidden");
        // Floors are stopped first. isFloorVideoPlaying then records whether the held controller's
        // video should resume on the next show.
        mPullToRefreshView.finishRefresh(0);
        adapter.stopFloors();
        resumeFloorOnShow = isFloorVideoPlaying();
    }

    /**
     * Readies the view for its pager's pool: the floor video stops and is let go, and the list with
     * its saved scroll state is cleared, so a reuse for another url starts empty.
     */
    public void recycle() {
        if (floorVideoController != null) {
            floorVideoController.pause();
            floorVideoController = null;
        }
        resumeFloorOnShow = false;
        if (adapter != null) {
            adapter.clearItems();
        }
        savedFirstPosition = 0;
        savedTopOffset = 0;
        scrollDy = 0;
        // Cached heights are cleared too, since their positions belong to the old list.
        itemHeights.clear();
    }

    public void resumeFloorVideo() {
        if (floorVideoController != null) {
            floorVideoController.play();
        }
    }

    /**
     * Answers through the return value of the controller's pause(), so this check also pauses the
     * video. It is false when no controller is held.
     */
    public boolean isFloorVideoPlaying() {
        return floorVideoController != null && floorVideoController.pause();
    }

    @Override
    public void scrollToTop() {
        ListViewUtils.scrollToTop(mListView, adapter);
    }

    /**
     * Does nothing without a url or while a request is loading. A refresh resets both modes to
     * page 1 and clears the token. Otherwise, currentPage advances on the base url when no token
     * is known, or pageNum advances on the token url. The url in use is kept in requestDataUrl so
     * the callbacks can recognise a stale response.
     */
    private void requestPage(final boolean isRefresh) {
        if (!TextUtils.isEmpty(dataUrl) && !loading) {
            final String requestDataUrl = dataUrl;
            String url;
            if (isRefresh) {
                currentPage = 1;
                pageToken = null;
                pageNum = 1;
                url = buildFirstPageUrl(dataUrl);
            } else if (TextUtils.isEmpty(pageToken)){
                currentPage++;
                url = buildFirstPageUrl(dataUrl);
            } else {
                pageNum++;
                url = buildNextPageUrl(pageToken);
            }

            DMLog.e(TAG, "requestUrl:" + url);

            RequestManager.getInstance().get(url, HomePagePo.class, new RequestListener() {
                @Override
                public void onSuccess(Object o) {
                    applyHomePage((HomePagePo) o);
                }

                public void applyHomePage(HomePagePo result) {
                    mPullToRefreshView.finishRefresh(0);
                    mPullToRefreshView.setEnableRefresh(true);

                    loading = false;
                    // If setData changed the url while this request ran, the result is dropped and
                    // page 1 of the new url is requested. loading was cleared just above, so this
                    // call is not ignored.
                    if (!requestDataUrl.equals(dataUrl)) {
                        requestPage(true);
                        return;
                    }
                    // A successful response consumes dataUnchanged, so a later show no longer
                    // reloads for that reason.
                    dataUnchanged = false;
                    removeLoadMoreView();

                    // Both counters at 1 means a refresh. A null indexConfig empties the list and
                    // shows the maintenance state.
                    if (currentPage == 1 && pageNum == 1) {
                        mEmptyView.setVisibility(GONE);
                        if (result.indexConfig == null) {
                            adapter.clearItems();
                            setEmptyViewState(EmptyStatus.EMPTY);
                        } else {
                            setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                            applyFirstPage(result);
                        }
                    } else {
                        appendPage(result);
                    }
                }

                @Override
                public void onLoading() {
                    loading = true;
                    // The full-screen spinner appears only when the list is empty; with content
                    // present, a refresh keeps the rows visible.
                    if (adapter.getCount() == 0) {
                        setEmptyViewState(EmptyStatus.LOADING);
                    }

                    // When currentPage is not 1, the load-more footer is shown, with any existing
                    // one removed first so it is not added twice. On page 1, the end-of-list
                    // footer is dropped instead.
                    if (currentPage != 1) {
                        removeLoadMoreView();
                        mListView.addFooterView(loadMoreView);
                    } else {
                        removeBottomView();
                    }
                }

                @Override
                public void onError(String error, String errorCode) {
                    mPullToRefreshView.finishRefresh(0);
                    mPullToRefreshView.setEnableRefresh(true);
                    loading = false;
                    if (!requestDataUrl.equals(dataUrl)) {
                        requestPage(true);
                        return;
                    }
                    removeLoadMoreView();

                    // A failed first page shows the retry state only when nothing is listed;
                    // otherwise it just shows a toast.
                    if (currentPage == 1 && pageNum == 1) {
                        if (adapter.getCount() == 0) {
                            setEmptyViewState(EmptyStatus.LOAD_FAILED);
                        } else {
                            ToastUtil.showAlertToast(getContext(), errorCode, 0);
                        }
                    } else {
                        // A failed later page undoes the counter that requestPage advanced, for
                        // example currentPage 3 back to 2. The next near-end scroll then asks for
                        // the same page again.
                        if (TextUtils.isEmpty(pageToken)) {
                            currentPage--;
                        } else {
                            pageNum--;
                        }
                        ToastUtil.showAlertToast(getContext(), errorCode, 0);
                    }
                }
            });
        }
    }

    /**
     * Appends the currentPage parameter. With currentPage 2, a url ending in "?" gets
     * "currentPage=2", and any other url gets "?currentPage=2".
     */
    private String buildFirstPageUrl(String url) {
        if (url.endsWith("?")) {
            return url + "currentPage=" + currentPage;
        } else {
            return url + "?currentPage=" + currentPage;
        }
    }

    /**
     * Appends pageNum to the token url with "&", or directly after a trailing "?". For example,
     * pageNum 2 gives the token plus "&pageNum=2".
     */
    public String buildNextPageUrl(String url) {
        if (url.endsWith("?")) {
            return url + "pageNum=" + pageNum;
        } else {
            return url + "&pageNum=" + pageNum;
        }
    }

    /**
     * Takes the server's currentPage and hasMore, lets updatePagingConfig switch to token paging,
     * and replaces the adapter data together with the store from StoreManager. When there are no
     * more pages, the end footer is removed before it is added, so it appears once.
     */
    private void applyFirstPage(HomePagePo result) {
        if (result != null && result.indexConfig != null && !result.indexConfig.isEmpty()) {
            currentPage = result.currentPage;
            hasMore = result.hasMore;
            updatePagingConfig(result.indexConfig);

            adapter.replaceData(StoreManager.getInstance().getBusinessOrDefault(), result.indexConfig);
            if (!hasMore) {
                removeBottomView();
                mListView.addFooterView(bottomView);
            }
        } else {
            // An empty or missing config list clears the list and shows the maintenance state.
            adapter.clearItems();
            setEmptyViewState(EmptyStatus.EMPTY);
        }
    }
    
    /**
     * Adds a later page's configs to the adapter. An empty page ends paging and shows the end
     * footer.
     */
    private void appendPage(HomePagePo result) {
        if (result != null && result.indexConfig != null && !result.indexConfig.isEmpty()) {
            currentPage = result.currentPage;
            hasMore = result.hasMore;
            updatePagingConfig(result.indexConfig);

            adapter.addConfigs(result.indexConfig);

            if (!hasMore) {
                mListView.addFooterView(bottomView);
            }
        } else {
            hasMore = false;
            mListView.addFooterView(bottomView);
        }
    }

    /**
     * Any config with noLimit switches paging to its resource as the token, restarts pageNum at 1
     * and turns hasMore on. Because this runs after hasMore is read from the response, it
     * overrides a false value there. If several configs have noLimit, the last one wins.
     */
    private void updatePagingConfig(List<IndexConfigPo> indexConfig) {
        for (IndexConfigPo indexConfigPo : indexConfig) {
            if (indexConfigPo.noLimit) {
                pageToken = indexConfigPo.resource;
                pageNum = 1;
                hasMore = true;
            }
        }
    }

    /**
     * The empty view is shown and the list hidden before the switch; only LOAD_SUCCESS reverses
     * that. LOAD_FAILED and EMPTY also clear the adapter, and the failure state's retry button
     * requests page 1 again.
     */
    private void setEmptyViewState(EmptyStatus status) {
        mPullToRefreshView.setVisibility(View.INVISIBLE);
        mEmptyView.setVisibility(VISIBLE);
        switch (status) {
            case LOADING:
                mEmptyView.showProgress();
                break;

            case LOAD_SUCCESS:
                mEmptyView.setVisibility(GONE);
                mEmptyView.invalidate();
                mPullToRefreshView.setVisibility(View.VISIBLE);
                break;

            case LOAD_FAILED: {
                adapter.clearItems();
                removeBottomView();
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.framework_empty_network_error);
                mEmptyView.getSubContentView().setVisibility(GONE);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.setButtonVisible(VISIBLE);
                mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
                mEmptyView.setRefreshButtonClickLinstener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        requestPage(true);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                break;
            }
            case EMPTY:

                adapter.clearItems();
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.icon_empty_upgrade_repair);
                mEmptyView.hideProgress();
                mEmptyView.setButtonVisible(GONE);
                mEmptyView.setContent("咦~门店正在升级维护");
                mEmptyView.setSubContent("");
                break;
        }
    }

    /**
     * Removal runs only when the list has at least one footer. Exceptions are printed and
     * swallowed; removeLoadMoreView below follows the same pattern.
     */
    private void removeBottomView() {
        try {
            if (mListView.getFooterViewsCount() > 0) {
                mListView.removeFooterView(bottomView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeLoadMoreView() {
        try {
            if (mListView.getFooterViewsCount() > 0) {
                mListView.removeFooterView(loadMoreView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only while shown. When scrolling goes idle, it saves the position, calls
     * adapter.onShow, asks for the next page near the end and, on wifi, manages video floors. Any
     * other scroll state calls adapter.onHide.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (shown) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    DMLog.i(TAG, "SCROLL_STATE_IDLE");

                    savedFirstPosition = view.getFirstVisiblePosition();

                    if (view.getChildAt(0) != null) {
                        savedTopOffset = view.getChildAt(0).getTop();
                    }

                    adapter.onShow();

                    // A next page is requested only when hasMore is set, no request is running,
                    // and ListViewUtils finds the list within 5 items of its end.
                    if (hasMore && !loading && ListViewUtils.isNearEnd(mListView, 5)) {
                        requestPage(false);
                    }

                    // The video playback rules below apply only on wifi.
                    if (NetworkUtil.isWifiConnected(getContext())) {
                        int firstVisibleItem = view.getFirstVisiblePosition();
                        int count = view.getLastVisiblePosition() - firstVisibleItem + 1;
                        if (view.getChildAt(1) instanceof HomePageListItemVideoAdvertFloor) {//第二个可见子项是视频楼层时，只播放该楼层，其余暂停
                            for (int i = 0; i < count; i++) {
                                View childAt = view.getChildAt(i);
                                if (childAt instanceof HomePageListItemVideoAdvertFloor) {
                                    if(i == 1){
                                        ((HomePageListItemVideoAdvertFloor)childAt).floorController.play();
                                    }else{
                                        ((HomePageListItemVideoAdvertFloor)childAt).floorController.pause();
                                    }
                                }
                            }
                        }

                        // When no visible child is a video floor, the held controller is paused
                        // and dropped, so onDidHidden and resumeFloorVideo then have nothing to
                        // act on.
                        if (floorVideoController != null) {
                            boolean isExistVideoFloor = false;
                            for (int i = 0; i < count; i++) {
                                View childAt = view.getChildAt(i);
                                if (childAt instanceof HomePageListItemVideoAdvertFloor) {
                                    isExistVideoFloor = true;
                                    break;
                                }
                            }

                            if (!isExistVideoFloor) {
                                floorVideoController.pause();
                                floorVideoController = null;
                            }
                        }

                        VideoCacheManager.getInstance().releaseAllPlayers();
                    }
                } else {
                    adapter.onHide();
                }
            }
        }

        // Estimates the scroll offset from the top as the hidden part of the first visible row
        // plus the cached heights of all earlier rows; rows never measured add nothing. For
        // example, with rows 0 and 1 cached at 300 and 400, and row 2 first visible at top -150,
        // scrollY is 150 + 700 = 850.
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (!shown) {
                return;
            }
            View c = view.getChildAt(0);

            if (c == null) {
                return;
            }
            itemHeights.put(view.getFirstVisiblePosition(), c.getHeight());

            int scrollY = -c.getTop();
            for (int i = 0; i < view.getFirstVisiblePosition(); ++i) {
                if (itemHeights.get(i) != 0) {
                    scrollY += itemHeights.get(i);
                }
            }

            // Below screenHeight, an unchanged offset returns early and posts nothing, while a
            // changed one posts both events. At or beyond screenHeight, only
            // PopShopHomeScrollEvent is posted.
            if (scrollY < screenHeight) {
                if (scrollDy == scrollY) {
                    return;
                }
                scrollDy = scrollY;//设置滚动高度
                EventBus.getDefault().post(new HomeScrollDyEvent(scrollDy));
            }
            EventBus.getDefault().post(new PopShopHomeScrollEvent(scrollY, mListView));
        }
    };
}
