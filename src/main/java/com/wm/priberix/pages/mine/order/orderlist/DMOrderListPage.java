/*
 * Shows the user's orders as tabs, each backed by its own order list view, together with a
 * floating advert and a full-page loading and error overlay. On forward navigation, one initial
 * list view requests orders. When it reports the tab list, the page builds one view per tab, wires
 * them into the pager and tab strip, and reuses the initial view for the tab whose type matches
 * frontOrderType. The tab strip updates tabIndex, and the EventBus handlers, pageReload and the
 * single-order refresh all use it to find the visible tab's list. Item refreshes and deletions
 * edit that list in place and redraw it, while the static PendingOrderRefresh fields tell
 * pageReload what to refresh.
 */
package com.wm.priberix.pages.mine.order.orderlist;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.ApiParam;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.RespFloatData;
import com.wm.priberix.business.dto.my.order.FrontOrderVO;
import com.wm.priberix.business.dto.my.order.OrderBtnInfoVO;
import com.wm.priberix.business.dto.my.order.OrderTab;
import com.wm.priberix.business.dto.my.response.SingleOrderInfoResponse;
import com.wm.priberix.business.event.OrderListPageDismissLoadingDialog;
import com.wm.priberix.business.event.OrderListPageShowLoadingDialog;
import com.wm.priberix.business.event.OrderListRefreshEvent;
import com.wm.priberix.business.event.OrderListRefreshItemEvent;
import com.wm.priberix.business.event.WeOntimeActivatedEvent;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.SingleOrderInfoParams;
import com.wm.priberix.business.tracking.SuspendedTracker;
import com.wm.priberix.pages.home.advert.AdvertCallback2;
import com.wm.priberix.pages.home.advert.HomeAdvertFloatView;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.mine.order.BaseOrderListView;
import com.wm.priberix.pages.mine.order.BaseOrderViewWithNetRequest;
import com.wm.priberix.pages.mine.order.OrderForAddressView;
import com.wm.priberix.pages.mine.order.orderdetail.view.OrderCountDownTimer;
import com.wm.priberix.pages.mine.user.adapter.ViewPagerAdapter;
import com.wm.priberix.views.common.PagerSlidingTabStrip;
import com.wm.priberix.views.order.CustomViewPager;
import com.wm.priberix.views.order.OrderDetailViewCache;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DMOrderListPage extends BasePage implements CustomActionBar.BackListener {

    /**
     * Hidden when the tab list comes back empty, shown once tabs are built.
     */
    private PagerSlidingTabStrip mSlidingTabStrip;

    private CustomViewPager mViewPager;

    private CustomActionBar mCustomActionBar;

    /**
     * Full-page overlay shown before any tabs arrive; of all the states set through
     * setEmptyViewState, only LOAD_SUCCESS hides it.
     */
    private GAEmptyView emptyViewTag;

    private HomeAdvertFloatView mIconAdvert;

    /**
     * Holds the last floating-layer response that had a non-empty image; the advert click callback
     * reads its name and url.
     */
    private RespFloatData respFloatData;

    private Context mContext;

    private ViewPagerAdapter simplePagerAdapter;

    /**
     * Created in onPageInit to fetch orders and the tab list. It becomes the pager page for the
     * tab whose type equals frontOrderType, and the retry button and the first forward navigation
     * request through it.
     */
    private OrderForAddressView allOrderForAddressView;

    /**
     * True until the first floating advert is shown, so the 240dp top margin is applied only once.
     */
    private boolean firstShowFloatView = true;

    /**
     * Pager position of the visible tab; the tab strip listener updates it, and it starts at 0.
     */
    private int tabIndex;

    /**
     * Order type the page opens on; the tab with this type is selected and reuses
     * allOrderForAddressView.
     */
    private int frontOrderType = -1;

    private String taskId;

    /**
     * Tab setup in onTabsLoaded runs while this is true. It is cleared only after tabs are built,
     * so an empty tab result leaves it set.
     */
    private boolean isFirstLoad = true;

    /**
     * Pager pages in tab order; when tabs exist, index i matches orderTabModelList index i.
     */
    private List<View> mViewList = new ArrayList<View>();

    /**
     * One model per tab, in pager order, so tabIndex and page positions can index it directly.
     */
    private List<OrderTabModel> orderTabModelList = new ArrayList<>();

    public DMOrderListPage(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        // Views and listeners must be wired before the tab callback below can touch the pager and
        // tab strip.
        initViews();
        setListener();
        allOrderForAddressView = new OrderForAddressView(mContext, frontOrderType, taskId);
        allOrderForAddressView.setCallBack(new BaseOrderViewWithNetRequest.OrderTabsListener() {

            @Override
            public void onTabsLoaded(List<OrderTab> tabs) {
                // Any tab result, empty or not, hides the full-page overlay.
                setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                if (isFirstLoad) {
                    // Clearing avoids duplicated pages if the empty-tab branch already added the
                    // initial view on an earlier load.
                    if (mViewList.size() > 0) {
                        mViewList.clear();
                    }
                    if (tabs != null && tabs.size() > 0) {
                        List<String> tabTitles = new ArrayList<>();
                        for (int i = 0; i < tabs.size(); i++) {
                            OrderTab orderTab = tabs.get(i);
                            tabTitles.add(orderTab.title);
                            // Example: with frontOrderType -1 and tabs of types 0, -1 and 3, the
                            // tab at i = 1 reuses the existing view and becomes tabIndex, while
                            // the tabs of types 0 and 3 each get a new view.
                            if (orderTab.type == frontOrderType) {
                                tabIndex = i;
                                if (allOrderForAddressView != null) {
                                    orderTabModelList.add(new OrderTabModel(i, orderTab.type, orderTab.title, allOrderForAddressView));
                                    mViewList.add(allOrderForAddressView);
                                }
                            } else {
                                OrderForAddressView otherView = new OrderForAddressView(mContext, orderTab.type, taskId);
                                orderTabModelList.add(new OrderTabModel(i, orderTab.type, orderTab.title, otherView));
                                mViewList.add(otherView);
                            }
                        }
                        simplePagerAdapter = new ViewPagerAdapter(mViewList, tabTitles);
                        mViewPager.setAdapter(simplePagerAdapter);
                        mViewPager.setScanScroll(false);
                        mSlidingTabStrip.setVisibility(View.VISIBLE);
                        mSlidingTabStrip.setViewPager(mViewPager);
                        mSlidingTabStrip.setIndicatorWrap(true);
                        if (tabIndex == -1) {
                            tabIndex = 0;
                        }
                        mViewPager.setCurrentItem(tabIndex);
                        // Selecting a page reloads that tab's orders, so switching tabs shows
                        // fresh data; the tab strip's own listener separately records tabIndex.
                        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                            @Override
                            public void onPageSelected(int position) {
                                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                                super.onPageSelected(position);
                                loadDataByPageIndex(position);
                                NBSActionInstrumentation.onPageSelectedExit();
                            }
                        });
                        mSlidingTabStrip.setTextList(tabTitles);
                        isFirstLoad = false;
                    } else {
                        // With no tabs, the initial view is the only page and the tab strip is
                        // hidden; isFirstLoad stays true, so a later result with tabs can still
                        // build them.
                        mViewList.add(allOrderForAddressView);
                        simplePagerAdapter = new ViewPagerAdapter(mViewList);
                        mViewPager.setAdapter(simplePagerAdapter);
                        mViewPager.setScanScroll(false);
                        mSlidingTabStrip.setVisibility(View.GONE);
                        mViewPager.setCurrentItem(0);
                    }
                }
            }
        });
    }

    @Override
    public void onPageWillForwardToMe() {
        super.onPageWillForwardToMe();
        // The floating advert is fetched again on every forward navigation to this page.
        loadFloatData();
    }

    @Override
    public void onPageWillBackwardToMe() {
        // On returning to this page, only the selected tab's list restores its scroll position;
        // the size check ends the loop if there are fewer tab models than pages.
        for (int i = 0; i < mViewList.size(); i++) {
            if (i == tabIndex) {//当前选中的tab
                if (orderTabModelList.size() <= i) {//防止数组越界
                    break;
                }
                BaseOrderListView baseOrderListView = orderTabModelList.get(i).itemView;
                if (baseOrderListView != null) {
                    baseOrderListView.restoreScrollPosition();
                }
            }
        }
    }

    /**
     * Posts an empty parameter set to the floating-layer endpoint. A response with an image shows
     * the advert, an error hides it, and a response without an image leaves the advert unchanged.
     */
    private void loadFloatData() {
        ApiParam params = new ApiParam();
        RequestManager.getInstance().post(ApiEndpoints.OrderListUrls.floatingLayerUrl,
                params.toJsonString(), RespFloatData.class, new RequestListener() {
                    @Override
                    public void onSuccess(Object object) {
                        showFloatData((RespFloatData) object);
                    }

                    public void showFloatData(RespFloatData respFloatData) {
                        if (respFloatData != null && !StringUtil.isEmpty(respFloatData.imgUrl)) {
                            // Stored so the click callback set in setListener can read its name
                            // and url later.
                            DMOrderListPage.this.respFloatData = respFloatData;
                            mIconAdvert.setVisibility(View.VISIBLE);
                            mIconAdvert.resetImageLayoutParams();
                            mIconAdvert.setTranslationX(0);//先重置位移, 再显示悬浮岛
                            new SuspendedTracker(DMOrderListPage.this).trackSuspendedView("23", DMOrderListPage.this.respFloatData.name);
                            if (firstShowFloatView) {
                                firstShowFloatView = false;
                                mIconAdvert.setImageMarginTop(AndroidUtil.dp2px(mContext, 240));
                            }
                            // Logs an impression under the same element ids that the click and
                            // exposure reports use.
                            BuryPointApi.onElementImpression(DMOrderListPage.this.respFloatData.url, "myorder_fuceng", "我的订单_浮层");
                            mIconAdvert.setImageAdvertUrl(respFloatData.url, respFloatData.trackUrl, respFloatData.imgUrl,
                                    respFloatData.imageWidth, respFloatData.imageHeight);
                            // Arms the advert's automatic hiding, then slides it into view.
                            mIconAdvert.scheduleAutoHide();
                            mIconAdvert.slideImage(true);
                        }
                    }

                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onError(String errorType, String errorDesc) {
                        mIconAdvert.setVisibility(View.GONE);
                    }
                });
    }

    private void setListener() {
        // This listener only records the selected position; reloading is left to the pager
        // listener added in onTabsLoaded.
        mSlidingTabStrip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                super.onPageSelected(position);
                tabIndex = position;
                NBSActionInstrumentation.onPageSelectedExit();
            }
        });
        mCustomActionBar.setBackListener(this);
        // A click on the advert is tracked and logged, and the page navigates to the stored url
        // only when that url is non-empty.
        mIconAdvert.setCallBack(new AdvertCallback2() {
            @Override
            public void onComplete() {
                new SuspendedTracker(DMOrderListPage.this).trackSuspendedClick("23", DMOrderListPage.this.respFloatData.name);
                BuryPointApi.onElementClick(DMOrderListPage.this.respFloatData.url, "myorder_fuceng", "我的订单_浮层");
                if (!StringUtil.isEmpty(DMOrderListPage.this.respFloatData.url)) {
                    Main.getInstance().getGANavigator().forward(DMOrderListPage.this.respFloatData.url);
                }
            }
        });
    }

    private void initViews() {
        // Registered here and unregistered in onPageDestroy, so the onEvent handlers below run
        // only while the page is alive.
        EventBus.getDefault().register(this);
        mCustomActionBar.setTitle(getString(R.string.mime_order));
        emptyViewTag.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Retry goes through the initial view; its tab callback then hides the overlay on
                // success.
                if (allOrderForAddressView != null) {
                    allOrderForAddressView.requestOrders(true, 1, 1);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        // The overlay is shown first. Without a network it switches to the failed state and no
        // request is sent; otherwise it shows progress until onTabsLoaded hides it.
        emptyViewTag.setVisibility(View.VISIBLE);
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            setEmptyViewState(EmptyStatus.LOAD_FAILED);
            return;
        }
        emptyViewTag.showProgress();
        if (allOrderForAddressView != null) {
            allOrderForAddressView.requestOrders(true, 1, 1);
        }
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        // Countdown timers live in a shared cache; each one is cleared and the map emptied so that
        // none outlive the page.
        Map<Integer, OrderCountDownTimer> map = OrderDetailViewCache.instance.getViewMap();
        if (map != null) {
            if (map.values() != null) {
                for (OrderCountDownTimer timer : map.values()) {
                    if (timer != null) {
                        timer.clear();
                    }
                }
            }
            map.clear();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void back() {
        backward();
    }

    /**
     * EventBus finds these handlers by method name and event type; posting these two events shows
     * or hides this page's loading dialog.
     */
    public void onEvent(final OrderListPageShowLoadingDialog event) {
        showLoadingDialog();
    }

    public void onEvent(final OrderListPageDismissLoadingDialog event) {
        dismissLoadingDialog();
    }

    /**
     * Reloads the currently selected tab.
     */
    public void onEvent(final OrderListRefreshEvent event) {
        DMLog.e("OrderListRefreshEvent   tabIndex=" + tabIndex);
        loadDataByPageIndex(tabIndex);
    }

    @Override
    public void pageReload() {
        // A reload applies whatever refresh a clicked order button left in PendingOrderRefresh.
        super.pageReload();
        refreshWhenClickBtn();
    }

    public void onEvent(final OrderListRefreshItemEvent event) {
        DMLog.e("OrderListRefreshItemEvent   tabIndex=" + tabIndex);
        // Finds the order in the selected tab's list with indexOf; if it is absent, or no tabs
        // exist so the list is empty, nothing happens. Type 2 refetches the order, type 1 removes
        // it, and any other type is ignored.
        if (event != null) {
            int type = event.type;
            FrontOrderVO frontOrderVO = event.getFrontOrderVO();
            if (frontOrderVO != null) {
                int position = getDataList().indexOf(frontOrderVO);

                if (-1 == position) {
                    return;
                }

                if (type == 2) {
                    refreshItem(position, frontOrderVO.orderId);
                } else if (type == 1) {
                    refreshWhenDelete(position);
                }
            }
        }
    }

    private void refreshWhenClickBtn() {
        // refreshType 1 refetches one order at the stored item position, and 2 reloads the
        // selected tab; a null button info or any other type does nothing. The static fields are
        // read here but not reset.
        OrderBtnInfoVO orderBtnInfoVO = PendingOrderRefresh.orderBtnInfo;
        OrderListRefreshItemBean listRefreshItemBean = PendingOrderRefresh.refreshItemBean;
        if (orderBtnInfoVO != null) {
            if (orderBtnInfoVO.refreshType == 1) { // 单个订单
                if (listRefreshItemBean == null) {
                    return;
                }
                refreshItem(listRefreshItemBean.itemPos, listRefreshItemBean.orderId);
            } else if (orderBtnInfoVO.refreshType == 2) {
                loadDataByPageIndex(tabIndex);
            }
        }
    }

    private void refreshWhenDelete(final int position) {
        // Resolves the selected tab's view and list now, then posts the removal and redraw to the
        // UI thread.
        BaseOrderListView baseOrderListView = orderTabModelList.get(tabIndex).itemView;
        if (baseOrderListView != null) {
            final ArrayList<FrontOrderVO> list = (ArrayList) baseOrderListView.getDataList();
            ThreadUtils.postOnUIThread(new Runnable() {
                @Override
                public void run() {
                    removeIndexAndNotifyData(position, list, baseOrderListView);
                }
            });
        }
    }

    private void removeIndexAndNotifyData(int position, ArrayList<FrontOrderVO> list, BaseOrderListView baseOrderListView) {
        // The position is checked against the selected tab's list when the posted task runs. A
        // list emptied by the removal switches its view to the empty state before the redraw.
        if (getDataList().size() > position) {
            list.remove(position);
            if (list.size() == 0) {
                baseOrderListView.setEmptyViewState(EmptyStatus.EMPTY);
            }
            baseOrderListView.notifyDataChanged();
        }
    }

    /**
     * Fetches one order by id and, on success, replaces the entry at position in the selected
     * tab's list and redraws only that row. The loading dialog is shown and dismissed only while
     * this page is on top, and errors appear as a toast with the returned description.
     */
    public void refreshItem(final int position, String orderId) {
        SingleOrderInfoParams params = new SingleOrderInfoParams(orderId);
        RequestManager.getInstance().post(ApiEndpoints.OrderListUrls.singleOrderInfoUrl,
                params.toJsonString(), SingleOrderInfoResponse.class, new RequestListener() {
                    @Override
                    public void onSuccess(Object object) {
                        handleSingleOrderResponse((SingleOrderInfoResponse) object);
                    }

                    @Override
                    public void onLoading() {
                        if (GANavigator.getInstance().getTopPage() instanceof DMOrderListPage) {
                            showLoadingDialog();
                        }
                    }

                    public void handleSingleOrderResponse(SingleOrderInfoResponse response) {
                        if (GANavigator.getInstance().getTopPage() instanceof DMOrderListPage) {
                            dismissLoadingDialog();
                        }

                        if (response != null) {
                            FrontOrderVO orderVO = response.frontOrderVO;
                            // Nothing is replaced when the response has no order or the tab models
                            // do not reach tabIndex.
                            if (orderVO == null || orderTabModelList.size() <= tabIndex) {
                                return;
                            }
                            BaseOrderListView baseOrderListView = orderTabModelList.get(tabIndex).itemView;
                            if (baseOrderListView != null) {
                                ArrayList<FrontOrderVO> list = (ArrayList) baseOrderListView.getDataList();
                                // Example: in a 5-item list, position 4 is replaced and redrawn,
                                // while position 5 is skipped.
                                if (list != null && list.size() > position) {
                                    list.set(position, orderVO);
                                    baseOrderListView.refreshItemAt(position);
                                }
                            }
                        }
                    }


                    @Override
                    public void onError(String errorType, String errorDesc) {
                        if (GANavigator.getInstance().getTopPage() instanceof DMOrderListPage) {
                            dismissLoadingDialog();
                        }

                        ToastUtil.showNormalToast(DMOrderListPage.this.getContext(), errorDesc, 0);
                    }
                });
    }

    private void loadDataByPageIndex(int index) {
        // Checked against the tab models, so calls made before tabs exist, or with an out-of-range
        // index, do nothing.
        if (orderTabModelList.size() > index) {
            BaseOrderListView itemView = orderTabModelList.get(index).itemView;
            if (itemView != null) {
                itemView.requestOrders(true, 1, 1);
            }
        }
    }

    /**
     * Delivered on the main thread by EventBus, because of the onEventMainThread name; it reloads
     * the selected tab.
     */
    public void onEventMainThread(WeOntimeActivatedEvent event) {
        loadDataByPageIndex(tabIndex);
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        // Exposure timing starts when the page is shown and is reported when it is hidden.
        mIconAdvert.markExposureStart();
    }

    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
        mIconAdvert.reportExposure("myorder_fuceng", "我的订单_浮层");
    }

    /**
     * Returns the selected tab's order list. When the view is null or the lookup throws, for
     * example before any tab models exist, it returns a new empty list, and lookups by indexOf in
     * it give -1.
     */
    private ArrayList<FrontOrderVO> getDataList() {
        try {
            BaseOrderListView baseOrderListView = orderTabModelList.get(tabIndex).itemView;
            if (baseOrderListView != null) {
                return (ArrayList) baseOrderListView.getDataList();
            }
        } catch (Exception e) {
        }
        return new ArrayList<>();
    }

    /**
     * Maps a load status to the overlay. LOADING shows progress, LOAD_SUCCESS hides the overlay,
     * LOAD_FAILED shows the network-error image with a retry button, and EMPTY shows the
     * maintenance image without a button; other statuses change nothing.
     */
    private void setEmptyViewState(EmptyStatus status) {
        switch (status) {
            case LOADING: { // 显示加载中
                emptyViewTag.showProgress();
                break;
            }
            case LOAD_SUCCESS: { // 请求成功
                emptyViewTag.hideProgress();
                emptyViewTag.setVisibility(View.GONE);
                break;
            }
            case LOAD_FAILED: { // 请求出错，显示加载失败图
                emptyViewTag.hideProgress();
                emptyViewTag.setImage(R.drawable.framework_empty_network_error);
                emptyViewTag.getSubContentView().setVisibility(View.GONE);
                emptyViewTag.setContent(getResources().getString(R.string.network_error_retry));
                emptyViewTag.setButtonVisible(View.VISIBLE);
                emptyViewTag.setPbText(getResources().getString(R.string.net_work_try));
                break;
            }
            case EMPTY: {  // 数据为空
                emptyViewTag.hideProgress();
                emptyViewTag.setImage(R.drawable.icon_empty_upgrade_repair);
                emptyViewTag.hideProgress();
                emptyViewTag.setButtonVisible(View.GONE);
                emptyViewTag.setContent("咦~门店正在升级维护");
                emptyViewTag.setSubContent("");
                break;
            }
            default:
                // 其他情况先不处理
                break;
        }
    }

    /**
     * Ties a tab's pager position, order type and title to the list view that displays it; the
     * page reads itemView directly.
     */
    class OrderTabModel implements Serializable {
        private int tab;
        private int frontOrderType;
        private String title;
        private BaseOrderListView itemView;

        public OrderTabModel(int tab, int frontOrderType, String title, BaseOrderListView itemView) {
            this.tab = tab;
            this.frontOrderType = frontOrderType;
            this.title = title;
            this.itemView = itemView;
        }

        public int getTab() {
            return tab;
        }

        public void setTab(int tab) {
            this.tab = tab;
        }

        public int getFrontOrderType() {
            return frontOrderType;
        }

        public void setFrontOrderType(int frontOrderType) {
            this.frontOrderType = frontOrderType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Returns the list view typed only as a plain View.
         */
        public View getItemView() {
            return itemView;
        }

        public void setItemView(BaseOrderListView itemView) {
            this.itemView = itemView;
        }

        @Override
        public String toString() {
            return "OrderTabModel{" +
                    "tab=" + tab +
                    ", frontOrderType=" + frontOrderType +
                    ", title='" + title + '\'' +
                    ", itemView=" + itemView +
                    '}';
        }
    }
}
