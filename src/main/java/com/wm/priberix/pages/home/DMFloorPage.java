/*
 * Shows a pull-to-refresh list of floors, fetched as one HomePagePo either for the main page,
 * keyed by store and vender id, or for an activity page, keyed by activityId. onPageInit registers
 * for store events, builds the list and adapter, then calls loadData. loadData builds the URL and
 * sends a GET. The GET's listener moves the empty view through the LOADING, LOAD_SUCCESS,
 * LOAD_FAILED or EMPTY states and hands the floors to handleDataAndUpdateViews. A store change
 * clears the held data and reloads. The scroll position saved when scrolling stops is restored
 * each time the page is shown.
 */
package com.wm.priberix.pages.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.garouter.view.PullToRefreshView;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.HomePagePo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.event.StoreBusinessEvent;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.CommonListBottomView;
import com.wm.priberix.views.homepage.HomePageGotoManager;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DMFloorPage extends BasePage implements CustomActionBar.BackListener {

    private final String TAG = DMFloorPage.class.getSimpleName();

    public DMFloorPage(Context context) {
        super(context);
    }

    private CustomActionBar mCustomActionBar;
    private ListView mListView;
    private PullToRefreshView mPullToRefreshView;
    private GAEmptyView mEmptyView;
    private CommonListBottomView mBottomView;

    /**
     * Scroll position saved by onScrollListener when scrolling stops. It holds the adapter
     * position of the first visible row and that row's top offset in pixels, which
     * onPageWillBeShown uses to restore the list.
     */
    private int mFirstItem = 0;
    private int mFirstItemTop = 0;

    /**
     * 数据源
     */
    protected HomePageListAdapter mListAdapter;

    /**
     * 请求url
     */
    private String requestUrl;

    /**
     * Set true only by the EMPTY state and never cleared here. While it is true, the empty view's
     * refresh button does not reload.
     */
    private boolean isDataEmpty;

    /**
     * Floor list from the last successful response; the store-change handler clears it before
     * reloading.
     */
    private List<IndexConfigPo> homeData;

    private String title;

    /**
     * Chooses the request URL in loadData. It also decides whether the action bar shows a back
     * button and whether the bottom navigation bar stays visible.
     */
    private boolean isMainPage;

    private String activityId;

    public static void actionPageIn() {
        Main.getInstance().getGANavigator().forward("app://" + DMFloorPage.class.getSimpleName() + "?isMainPage=false");
    }

    /**
     * Setup runs in this order: action bar, EventBus registration, list and adapter creation, then
     * the first load. loadData uses mListAdapter and mBottomView, so initListView must run before
     * it.
     */
    @Override
    public void onPageInit() {
        super.onPageInit();
        DMLog.i(TAG, "onPageInit");
        mCustomActionBar.setBackListener(this);
        if (!isMainPage) {
            Main.getInstance().getNavBarView().setVisibility(false,false);
        }
        mCustomActionBar.setIsShowBack(!isMainPage);
        if (title != null) {
            mCustomActionBar.setTitle(title);
        }
        EventBus.getDefault().register(this);
        initListView();
        loadData();
    }

    /**
     * The scroll listener is attached here, not in onPageInit, each time the navigator forwards to
     * this page.
     */
    @Override
    public void onPageWillForwardToMe() {
        super.onPageWillForwardToMe();
        mListView.setOnScrollListener(onScrollListener);
    }

    /**
     * Restores the saved scroll spot: first item 5 with top -40 gives setSelectionFromTop(5, -40),
     * and position 0 is skipped. It then ends any pull-refresh state and reloads only if the
     * adapter has no rows.
     */
    @Override
    public void onPageWillBeShown() {
        super.onPageWillBeShown();
        if (mFirstItem > 0) {
            mListView.setSelectionFromTop(mFirstItem, mFirstItemTop);
        }
        mPullToRefreshView.notifyDataLoaded();
        if (mListAdapter.getCount() == 0) {
            loadData();
        }
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        mListAdapter.pauseFloors();
    }

    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
        mPullToRefreshView.notifyDataLoaded();
        mListAdapter.stopFloors();
    }

    /**
     * Activity resume and pause reuse the page shown and hidden handlers, so the adapter's floors
     * get the same calls in both paths.
     */
    @Override
    public void onResume() {
        onPageDidShown();
    }

    @Override
    public void onPause() {
        onPageDidHidden();
    }

    /**
     * Balances the register call in onPageInit so the event bus stops delivering store events to a
     * destroyed page.
     */
    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 门店刷新
     */
    public void onEventMainThread(StoreBusinessEvent event) {
        // Only store-change events matter here. With data on screen, the list jumps to the top and
        // the held floor list is cleared before reloading for the new store.
        if (StoreBusinessEvent.isStoreChange(event)) {
            if (null != homeData && homeData.size() > 0) {
                mListView.setSelection(0);
                homeData.clear();
            }
            loadData();
        }
    }

    /**
     * Pull-to-refresh and the empty view's refresh button both route into loadData. The footer is
     * added before setAdapter, and mBottomView stays the single footer instance that later code
     * removes and re-adds.
     */
    protected void initListView() {
        mPullToRefreshView.setHeaderBackgroundGif(getResources().openRawResource(R.raw.pullbg));
        mPullToRefreshView.setPullToRefreshViewListener(new PullToRefreshView.PullToRefreshViewListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onPullBegin() {

            }

            @Override
            public void onPullEnd() {

            }
        });

        mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // After an EMPTY response isDataEmpty stays true, so this button stops reloading;
                // pull-to-refresh and store changes still call loadData.
                if (!isDataEmpty) {
                    loadData();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mBottomView = new CommonListBottomView(getContext());
        mListAdapter = new HomePageListAdapter(getContext());
        mListView.addFooterView(mBottomView);
        mListView.setAdapter(mListAdapter);
    }

    public void loadData() {
        // Offline with an empty list, this shows the network-error view and sends nothing. Offline
        // with rows already shown, the request is still sent and any failure is left to onError.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            if (mListAdapter.getCount() == 0) {
                setEmptyViewState(EmptyStatus.LOAD_FAILED);
                return;
            }
        }
        if (isMainPage) {
            String venderId, storeId;
            venderId = pageVenderId;
            storeId = pageStoreId;
            // If either page id is empty, both ids are taken from StoreManager together. The URL
            // puts the store id before the vender id: storeId 12 and venderId 3 give ysJsonUrl
            // followed by /12/3.
            if (TextUtils.isEmpty(venderId) || TextUtils.isEmpty(storeId)) {
                venderId = StoreManager.getInstance().getVenderId();
                storeId = StoreManager.getInstance().getStoreId();
            }
            requestUrl = ApiConfig.CmsJsonUrls.ysJsonUrl + "/" + storeId + "/" + venderId;
        } else {
            // Non-main pages request the activity URL with activityId as the only query parameter.
            requestUrl = ApiConfig.CmsJsonUrls.getActivityUrlUrl + "?activityId=" + activityId;
        }

        RequestListener listener = new RequestListener() {
            @Override
            public void onSuccess(Object obj) {
                // The response is cast to HomePagePo, matching the class passed to
                // RequestManager.get below.
                HomePagePo result = (HomePagePo) obj;
                onDataLoaded(result);
            }

            @Override
            public void onLoading() {
                // The progress view appears only on a first load. During a refresh the existing
                // rows stay, and only the footer is hidden.
                if (mListAdapter.getCount() == 0) {
                    setEmptyViewState(EmptyStatus.LOADING);
                }
                mBottomView.setVisibility(View.INVISIBLE);
            }

            public void onDataLoaded(final HomePagePo po) {
                mBottomView.setVisibility(View.VISIBLE);
                // The success state and the list update run inside the Runnable handed to
                // notifyDataLoaded rather than directly.
                mPullToRefreshView.notifyDataLoaded(new Runnable() {

                    @Override
                    public void run() {
                        setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                        handleDataAndUpdateViews(po);
                    }
                });
            }

            @Override
            public void onError(String errorCode, final String errorMessage) {
                mPullToRefreshView.notifyDataLoaded(new Runnable() {

                    @Override
                    public void run() {
                        // With no data the error view replaces the list. With data on screen the
                        // floors stay and only errorMessage is toasted.
                        if (mListAdapter.getCount() == 0) {
                            setEmptyViewState(EmptyStatus.LOAD_FAILED);

                            // 移除底部数据加载提示
                            mBottomView.setVisibility(View.INVISIBLE);
                        } else {
                            showAlertToast(errorMessage);
                        }
                    }
                });
            }
        };
        RequestManager.getInstance().get(requestUrl, HomePagePo.class, listener);
    }

    /**
     * The bottom menu is applied from every response before the floors are checked. LOAD_SUCCESS
     * has already hidden the empty view, so a null or zero-size indexConfig shows it again in the
     * EMPTY state.
     */
    protected void handleDataAndUpdateViews(HomePagePo result) {
        HomePageGotoManager.getInstance().setBottomMenu(result.bottomMenuActivity);
        homeData = result.indexConfig;
        if (homeData != null) {
            if (homeData.size() > 0) {
                setAdapterDataAndRefreshView(homeData);
            } else {
                setEmptyViewState(EmptyStatus.EMPTY);
            }
        } else {
            setEmptyViewState(EmptyStatus.EMPTY);
        }
    }

    /**
     * Removing the footer before adding it again keeps a single copy of mBottomView under the new
     * rows.
     */
    protected void setAdapterDataAndRefreshView(List<IndexConfigPo> homeData) {
        mListAdapter.replaceData(StoreManager.getInstance().getBusinessOrDefault(), homeData);
        remoteBottomView();
        mListView.addFooterView(mBottomView);
    }

    /**
     * The empty view is made visible first for every state, and LOAD_SUCCESS then hides it again.
     * LOADING only adds the progress indicator over whatever content is already set.
     */
    protected void setEmptyViewState(EmptyStatus state) {
        mEmptyView.setVisibility(View.VISIBLE);
        switch (state) {
            case LOAD_FAILED:
                // The footer is taken off so the list shows no bottom hint under the error view.
                remoteBottomView();
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.framework_empty_network_error);
                mEmptyView.getSubContentView().setVisibility(View.GONE);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.setButtonVisible(View.VISIBLE);
                mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
                break;
            case LOAD_SUCCESS:
                mListView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                break;
            case LOADING:
                mEmptyView.showProgress();
                break;
            case EMPTY:
                isDataEmpty = true;
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.icon_empty_upgrade_repair);
                mEmptyView.hideProgress();
                mEmptyView.setButtonVisible(View.VISIBLE);
                mEmptyView.setSubContent("咦~门店正在升级维护");
                mEmptyView.setSubContentVisible(View.VISIBLE);
                mEmptyView.setContentVisible(View.GONE);
                mEmptyView.setPbText("换个地址，逛逛其他门店");
                break;
        }
    }

    /**
     * Removes the footer only when the list has at least one footer. Any exception from the list
     * is printed and ignored, so callers continue.
     */
    private void remoteBottomView() {
        try {
            if (mListView.getFooterViewsCount() > 0) {
                mListView.removeFooterView(mBottomView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    @Override
    public void back() {
        backward();
    }


    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Position is recorded only when scrolling stops. getChildAt(0) is null-checked; when
            // it is null, the previous top offset is kept.
            if (scrollState == SCROLL_STATE_IDLE) {
                mFirstItem = view.getFirstVisiblePosition();
                if (view.getChildAt(0) != null)
                    mFirstItemTop = view.getChildAt(0).getTop();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {

        }
    };
}
