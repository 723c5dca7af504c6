/*
 * Shows the signed-in user's orders in a paged list, fifteen per request, under a self-checkout
 * entry header and above a footer that switches between loading, show-all and no-more rows.
 * Entering, reloading or pulling the page calls genCheckoutEnter, which fetches the entry config
 * and then calls loadData, whose result goes through handleDataAndUpdateViews,
 * refreshOrderListView and setEmptyViewState. The fields currentPage, mDataRange, hasNext and
 * isUpLoading are shared by the scroll listener, the footer and the HTTP callbacks to drive
 * paging. onPageInit registers for EventBus events and onPageDestroy unregisters; those events
 * delete, refresh or evaluate single orders in place.
 */
package com.wm.priberix.pages.mine.order;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.appframework.navigator.Navigator;
import com.priberix.appframework.view.PullToRefreshView;
import com.google.gson.Gson;
import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.business.constants.EmptyStatus;
import com.wm.priberix.business.prefs.PreferenceUtils;
import com.wm.priberix.business.prefs.ClickTimeStore;
import com.wm.priberix.business.dto.CheckoutEnterBean;
import com.wm.priberix.business.dto.FrontOrderVO;
import com.wm.priberix.business.dto.OrderDetailBean;
import com.wm.priberix.business.dto.OrderDetailInfo;
import com.wm.priberix.business.dto.OrderListBean;
import com.wm.priberix.business.dto.bean.OrderTypeBean;
import com.wm.priberix.business.dto.my.RespFloatData;
import com.wm.priberix.business.statistics.advert.AdvertTracker;
import com.wm.priberix.business.event.HideLoadingEvent;
import com.wm.priberix.business.event.ShowLoadingEvent;
import com.wm.priberix.business.event.OrderDeletedEvent;
import com.wm.priberix.business.event.OrderCancelEvent;
import com.wm.priberix.business.event.OrderEvaluateEvent;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.http.api.ApiParam;
import com.wm.priberix.business.http.api.ApiUrls;
import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.business.http.HttpManager;
import com.wm.priberix.business.http.param.OrderDetailParams;
import com.wm.priberix.business.http.param.OrderListParams;
import com.wm.priberix.business.util.StringUtils;
import com.wm.priberix.business.util.Logger;
import com.wm.priberix.business.util.TimeUtils;
import com.wm.priberix.business.util.ImageLoadUtils;
import com.wm.priberix.business.util.DisplayUtils;
import com.wm.priberix.business.util.DensityUtils;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.category.evalute.DMOrderEvaluationPage;
import com.wm.priberix.pages.home.advert.HomeAdvertFloatView;
import com.wm.priberix.pages.home.advert.AdvertCallBack;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.mine.user.DMLoginPage;
import com.wm.priberix.pages.selfcheckout.CheckoutEnterView;
import com.wm.priberix.views.common.EmptyView;
import com.wm.priberix.views.common.dialog.CommonDialog;
import com.wm.priberix.views.common.holder.HorizontalAdapter;
import com.wm.priberix.views.order.OrderActionBar;
import com.wm.priberix.views.order.OrderHolderDividerView;
import com.wm.priberix.views.order.OrderHolderView;
import com.wm.priberix.views.order.OrderTypePopupWindow;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 订单列表页
 */
public class DMOrderListPage extends BasePage implements OrderActionBar.OnBackClickListener, OrderActionBar.OnTitleClickListener, OrderTypePopupWindow.OrderTypeListener {

    public static final String TAG = DMOrderListPage.class.getSimpleName();
    /**
     * Preference key holding the orderCreateTime of the last order checked for a rating prompt;
     * checkNotCommentOrder skips any order for which TimeUtils.compareTime(storedTime, createTime)
     * is not -1.
     */
    public static final String ORDER_COMMENTED_TIME = "order_has_commented_time";//评过论的订单
    private CheckoutEnterView mCheckoutEnterView; //超市首页入口view
    private CheckoutEnterView mSmallEnterView; //超市首页入口view
    private HorizontalAdapter mAdapter;
    private EmptyStatus mEmptyStatus;//当前加载状态
    private ArrayList<FrontOrderVO> mOrderList;
    private JazzyListView mListView;
    private PullToRefreshView mPullToRefreshView;
    private OrderActionBar mOrderActionBar;
    private EmptyView mEmptyView;

    private HomeAdvertFloatView mIconAdvert;
    /**
     * 1-based page sent as pageNum; the scroll listener increments it before a load-more, and a
     * failed or offline load decrements it so the next attempt asks for the same page again.
     */
    private int currentPage = 1;
    /**
     * Set on every scroll by onScroll and compared with the adapter count when scrolling stops, to
     * decide whether to load the next page.
     */
    private int lastIndex = 0;
    /**
     * True from a list request's onStart until its onSuccess or onError, so an idle scroll cannot
     * start a second load-more while one is running.
     */
    private boolean isUpLoading = false;

    /**
     * Status filter sent in OrderListParams and changed by clickOrderType; the rating prompt in
     * checkNotCommentOrder runs only when it is 0.
     */
    private int mCurrentOrderStatus; //大分类
    private int mDataRange = 1;//数据加载范围,默认只加载3个月订单  1 近3个月  2 全部订单
    /**
     * Set from the last response: a page with exactly 15 orders means another page may exist,
     * fewer means the end was reached.
     */
    private boolean hasNext = true;
    private RelativeLayout mShowTMOrder;//超市订单
    /**
     * Set by clickedTmOrder to suppress the 100dp auto-scroll in refreshOrderListView for the next
     * result only; refreshOrderListView clears it again.
     */
    private boolean isShowTMOrder = false;//是否显示超市订单
    private LinearLayout loadMoreLayout;
    private RelativeLayout showTMLayout;
    private RelativeLayout noMoreLayout;
    private TextView tvloadNotice;
    private NetImageView mGitView;
    /**
     * Turned false by updateEnterView when the config does not allow self-buy; it then selects the
     * empty-state images and the 75dp float-ad offset.
     */
    public boolean isShowEnterView = true; //是否显示enterview
    /**
     * First visible position and its top offset, captured when scrolling stops and restored in
     * onPageWillBackwardToMe.
     */
    private int mTagItem;
    private int mTagItemTop;
    /**
     * Prompt text taken from hasNoRateOrder; the rating dialog is shown only if this is non-empty
     * and showComments is true.
     */
    private String dialogEvaluateTip;
    private boolean showComments;

    public DMOrderListPage(Context context) {
        super(context);
    }

    private CheckoutEnterBean mEnterBean;
    /**
     * True between an OrderCancelEvent and the end of its detail request, so returning to this
     * page while the request is running shows the loading dialog again.
     */
    private boolean isRefreshOrderItem;
    private RespFloatData respFloatData;
    /**
     * Lets whichever of updateEnterView or loadFloatData handles the float ad first set its top
     * margin; the other then leaves that margin unchanged.
     */
    private boolean firstShowFloatView = true;

    /**
     * Signed-out users are sent to login; otherwise the page is opened with the status filter as
     * the mCurrentOrderStatus query parameter.
     */
    public static void actionToPage(Navigator navigator, int currentOrderStatus) {
        if (!UserManager.getInstance().isLoggedIn()) {
            DMLoginPage.actionToLogin();
        } else {
            navigator.forward("app://DMOrderListPage?mCurrentOrderStatus=" + currentOrderStatus);
        }
    }

    @Override
    public void onPageWillForwardToMe() {
        super.onPageWillForwardToMe();
        // The list must exist before setAdapter and setData below; later changes to it reach the
        // screen through mAdapter.notifyDataSetChanged.
        mOrderList = new ArrayList<>();
        mPullToRefreshView.setHeaderBackgroundGif(getResources().openRawResource(R.raw.pullbg_gray));
        mPullToRefreshView.setPullToRefreshViewListener(new PullToRefreshView.PullToRefreshViewListener() {
            @Override
            public void onRefresh() {
                refresh();
                Logger.debug(TAG, "refresh");
            }

            @Override
            public void onPullBegin() {
                Logger.debug(TAG, "onPullBegin");
            }

            @Override
            public void onPullEnd() {
                Logger.debug(TAG, "onPullEnd");
            }
        });
        // Adds the entry header and the footer before setAdapter, which older Android versions
        // require for ListView.
        initBottomView();
        mAdapter = new HorizontalAdapter(getContext(), mListView, isShowEnterView);
        mAdapter.registerHolderViews(OrderHolderView.class, OrderHolderDividerView.class);
        mListView.setAdapter(mAdapter);
        mAdapter.setData(mOrderList);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                ImageLoadUtils.getInstance().onScrollStateChanged(scrollState);
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Saves the position only when scrolling stops, so coming back restores where
                    // the user left off.
                    mTagItem = view.getFirstVisiblePosition();
                    if (view.getChildAt(0) != null) {
                        mTagItemTop = view.getChildAt(0).getTop();
                    }
                    // Load-more trigger; for example, firstVisibleItem 5 with 12 visible rows
                    // gives lastIndex 15, which matches an adapter count of 15 and requests page 2
                    // if hasNext is true and no request is running.
                    if (lastIndex == mAdapter.getCount()) {
                        if (!hasNext) {
                            Logger.info(TAG, "没有更多订单了");
                            return;
                        } else {
                            if (!isUpLoading) {
                                currentPage++;
                                loadData(false);
                            } else {
                                return;
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastIndex = firstVisibleItem + visibleItemCount - 2;
            }

        });
        mOrderActionBar.setTitleRightIcon(R.drawable.order_title_arrow_down);
        mOrderActionBar.setTitle("全部订单");
        mOrderActionBar.setOnBackClickListener(this);
        mOrderActionBar.setTitleListener(this);
        currentPage = 1;
        // The empty-view button retries the first page of the recent range after a failure, or
        // opens the home page when there are no orders; other states do nothing.
        mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (mEmptyStatus) {
                    case LOAD_FAILED: //网络失败
                        currentPage = 1;
                        mDataRange = 1; //失败时默认近三个月
                        loadData(true);
                        break;
                    case EMPTY: //空页面跳转
                        gotoChoosePro();
                        break;
                }
            }
        });

        mIconAdvert.setCallBack(new AdvertCallBack() {
            @Override
            public void onClose() {
            }

            @Override
            public void onAdvertClick() {
                AdvertTracker advertTracker = new AdvertTracker(DMOrderListPage.this);
                // respFloatData is assigned in the same success branch that makes the ad visible.
                advertTracker.trackClick("23", respFloatData.name);
                if(!StringUtils.isEmpty(respFloatData.url)){
                    Main.getInstance().getGANavigator().forward(respFloatData.url);
                }
            }
        });
        loadFloatData();
    }

    /**
     * 刷新
     */
    private void refresh() {
        // Pull-to-refresh returns to the first page of the recent range, so
        // handleDataAndUpdateViews replaces the list instead of appending; the full-screen loading
        // state is skipped.
        currentPage = 1;
        mDataRange = 1;
        genCheckoutEnter(false, true);
    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        // The first load after entering shows the full-screen loading state.
        genCheckoutEnter(true, true);
    }

    @Override
    public void pageReload() {
        super.pageReload();
        genCheckoutEnter(false, true);
    }

    /**
     * 生成超市首页入口view
     */
    private void genCheckoutEnter(final boolean showLoading, final boolean loadList) {
        HttpManager.getInstance().request(ApiUrls.SelfCheckout.ENTER, null, CheckoutEnterBean.class, new HttpCallback<CheckoutEnterBean>() {
            @Override
            public void onStart() {
                if (showLoading) {
                    setEmptyViewState(EmptyStatus.LOADING);
                }
            }

            @Override
            public void onSuccess(final CheckoutEnterBean enterBean) {
                if (enterBean != null) {
                    mEnterBean = enterBean;
                    updateEnterView();
                    if (loadList) {
                        loadData(false);
                    }
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // On failure, falls back to the config JSON that onPageDestroy saved, then still
                // loads the list.
                if (!TextUtils.isEmpty(ClickTimeStore.getCheckoutEnterJson())) {
                    mEnterBean = new Gson().fromJson(ClickTimeStore.getCheckoutEnterJson(), CheckoutEnterBean.class);
                    updateEnterView();
                }
                if (loadList) {
                    loadData(false);
                }
            }
        });
    }

    /**
     * Fills the header when self-buy is allowed; otherwise removes the header once, since
     * getHeaderViewsCount guards against a second removal, and moves a visible float ad up to
     * 75dp, claiming firstShowFloatView so loadFloatData will not move it back.
     */
    private void updateEnterView() {
        if (mEnterBean != null && mEnterBean.showSelfBuy) {
            mCheckoutEnterView.setData(mEnterBean);
        } else {
            isShowEnterView = false;
            mSmallEnterView = null;
            if(mListView.getHeaderViewsCount()>0){
                mListView.removeHeaderView(mCheckoutEnterView);
                if(mIconAdvert.getVisibility()==View.VISIBLE) {
                    if(firstShowFloatView) {
                        firstShowFloatView = false;
                    }
                    mIconAdvert.setImageMarginTop(DisplayUtils.dp2px(getContext(), 75));
                }
            }
        }
    }

    /**
     * Creates the entry header and a footer whose three rows (load-more, show all orders, no more)
     * are shown one at a time; the footer starts hidden.
     */
    private void initBottomView() {
        mCheckoutEnterView = new CheckoutEnterView(getContext());
        mListView.addHeaderView(mCheckoutEnterView);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.orderlist_footer, null);
        loadMoreLayout = (LinearLayout) view.findViewById(R.id.loadMoreLayout);
        showTMLayout = (RelativeLayout) view.findViewById(R.id.showTMLayout);
        noMoreLayout = (RelativeLayout) view.findViewById(R.id.noMoreLayout);
        mListView.addFooterView(view);
        tvloadNotice = (TextView) loadMoreLayout.findViewById(R.id.package_loading_data);
        mGitView = (NetImageView) loadMoreLayout.findViewById(R.id.collection_progress);
        mGitView.setImageUrl(true, R.raw.common_loading_gray); //动图
        hideFooterView();
        showTMLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The show-all row switches to range 2 from page 1 and shows the load-more row
                // while the request runs.
                loadMoreLayout.setVisibility(View.VISIBLE);
                showTMLayout.setVisibility(View.GONE);
                noMoreLayout.setVisibility(View.GONE);
                mDataRange = 2;
                currentPage = 1;
                loadData(true);
            }
        });
    }

    /**
     * Same range switch as the show-all footer row, but it also sets isShowTMOrder so the next
     * result does not auto-scroll.
     */
    private void clickedTmOrder() {
        mDataRange = 2; //查全部订单
        currentPage = 1;
        loadData(true);
        isShowTMOrder = true;
    }

    @Override
    public void onPageWillBackwardToMe() {
        // If a cancelled order's detail is still loading, the dialog is shown again because it may
        // have been dismissed while another page was on top.
        if (isRefreshOrderItem) {
            showLoadingDialog();
        }

        if (mTagItem >= 0) {
            // From Lollipop on, the saved pixel offset is restored as well; older versions restore
            // only the row position.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                mListView.setSelectionFromTop(mTagItem, mTagItemTop);
            } else {
                mListView.setSelection(mTagItem);
            }
        }
    }

    /**
     * 加载浮层广告数据
     */
    private void loadFloatData() {
        ApiParam param = new ApiParam();
        HttpManager.getInstance().request(ApiUrls.OrderList.FLOAT_DATA, param.toJsonString(), RespFloatData.class, new HttpCallback<RespFloatData>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(RespFloatData bean) {
                if (bean != null && !StringUtils.isEmpty(bean.imgUrl)) {
                    respFloatData = bean;
                    mIconAdvert.setVisibility(View.VISIBLE);
                    AdvertTracker advertTracker = new AdvertTracker(DMOrderListPage.this);
                    advertTracker.trackExposure("23", respFloatData.name);
                    // The ad gets its initial offset (240dp with the entry header, 75dp without)
                    // only if updateEnterView has not already placed it.
                    if (firstShowFloatView){
                        firstShowFloatView = false;
                        mIconAdvert.setImageMarginTop(DisplayUtils.dp2px(getContext(), isShowEnterView ? 240 : 75));
                    }
                    mIconAdvert.setImageAdvertUrl(bean.imgUrl);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                mIconAdvert.setVisibility(View.GONE);
            }
        });

    }

    private void loadData(final boolean showLoading) {
        // Offline, nothing is requested: the page counter is rolled back and the failed state is
        // shown through the pull view's notifyDataLoaded callback.
        if (!DisplayUtils.isNetworkAvailable(getContext())) {
            if (currentPage > 1) currentPage--;
            mPullToRefreshView.notifyDataLoaded(new Runnable() {
                @Override
                public void run() {
                    setEmptyViewState(EmptyStatus.LOAD_FAILED);
                }
            });
        } else {
            OrderListParams params = new OrderListParams(mCurrentOrderStatus, 0);
            params.pageNum = String.valueOf(currentPage);
            // Must match the 15 that handleDataAndUpdateViews compares against to set hasNext.
            params.pageSize = "15";
            params.dataRange = mDataRange; //全部或者近三月
            Logger.info(TAG, "DMOrderListPage loadData mCurrentOrderStatus : " + mCurrentOrderStatus);
            HttpManager.getInstance().request(ApiUrls.OrderList.LIST, params.toJsonString(), OrderListBean.class, new HttpCallback<OrderListBean>() {
                @Override
                public void onStart() {
                    if (showLoading) {
                        setEmptyViewState(EmptyStatus.LOADING);
                    }
                    isUpLoading = true;
                }

                @Override
                public void onSuccess(final OrderListBean bean) {
                    mPullToRefreshView.notifyDataLoaded(new Runnable() {
                        @Override
                        public void run() {
                            handleDataAndUpdateViews(bean);
                        }
                    });
                    isUpLoading = false;
                }

                @Override
                public void onError(int errCode, final String errMsg) {
                    // Rolls back the page counter so a later scroll retries the same page; a
                    // full-screen failure is shown only when nothing is listed yet, otherwise just
                    // a toast.
                    if (currentPage > 1) currentPage--;
                    mPullToRefreshView.notifyDataLoaded(new Runnable() {
                        @Override
                        public void run() {
                            if (mAdapter.getCount() == 0) {
                                setEmptyViewState(EmptyStatus.LOAD_FAILED);
                            } else {
                                showAlertToast(errMsg);
                            }
                        }
                    });
                    isUpLoading = false;
                }
            });
        }
    }

    /**
     * Page 1 of range 1 replaces the list; range-2 page 1 keeps existing rows and appends a marker
     * row with itemType 1 before the results; later pages just append. A null bean or
     * orderListIsEmpty shows the empty state.
     */
    private void handleDataAndUpdateViews(OrderListBean bean) {
        if (bean != null
                && !bean.orderListIsEmpty) {
            if (mDataRange == 1 && currentPage == 1) {
                mOrderList.clear();
            }
            dialogEvaluateTip = bean.hasNoRateOrder;
            showComments = bean.showComments;
            if (bean.orderList != null) {
                // For example, 15 orders give hasNext true and 7 give false; a null orderList
                // below also ends paging.
                hasNext = bean.orderList.size() == 15 ? true : false;
                if (mDataRange == 2 && currentPage == 1) {
                    FrontOrderVO frontOrderVO = new FrontOrderVO();
                    frontOrderVO.itemType = 1;
                    frontOrderVO.orderId = "";
                    frontOrderVO.orderCreateTime = "1999-06-24 16:22:19";
                    mOrderList.add(frontOrderVO);
                }
                mOrderList.addAll(bean.orderList);
                checkNotCommentOrder();
            } else {
                hasNext = false;
            }
            refreshOrderListView();
        } else {
            //空数据
            if (mShowTMOrder.getVisibility() == View.VISIBLE) {
                mShowTMOrder.setVisibility(View.GONE);
            }
            if (mSmallEnterView != null && mEnterBean != null) {
                mSmallEnterView.setVisibility(View.VISIBLE);
                mSmallEnterView.setData(mEnterBean);
            }
            setEmptyViewState(EmptyStatus.EMPTY);
        }
    }

    /**
     * Runs only for status 0 on page 1 and shows at most one rating dialog per load: the first
     * order that is completed (status 4), uncommented, rateable, not type 3 and not already passed
     * by the stored time; a null row stops the scan.
     */
    private void checkNotCommentOrder() {
        String commentedTime = PreferenceUtils.getString(ORDER_COMMENTED_TIME);
        if (mCurrentOrderStatus == 0 && currentPage == 1 && mOrderList != null) {
            for (int i = 0; i < mOrderList.size(); i++) {
                final FrontOrderVO order = mOrderList.get(i);
                if (order == null) {
                    return;
                }
                //浮层提示过的 订单
                if (commentedTime != null && TimeUtils.compareTime(commentedTime, order.orderCreateTime) != -1) {
                    continue;
                } else if (order.orderType == 3) {
                    continue;
                } else if (order.orderStatus == 4 && order.commentNum == 0 && order.showRate) {
                    if (!StringUtils.isEmpty(dialogEvaluateTip) && showComments) {
                        final CommonDialog dialog = new CommonDialog((BaseActivity) getContext());
                        dialog.setContent(dialogEvaluateTip);
                        dialog.setLeftButton("以后再评价", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setRightButton("立即评价", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                DMOrderEvaluationPage.actionPageIn(order.orderId, order.shopName, order.deliveryManId, order.shipmentType, null);
                            }
                        });
                        dialog.show();
                    }
                    // Saved even when no dialog was shown, so the same order is skipped on the
                    // next load.
                    PreferenceUtils.putString(ORDER_COMMENTED_TIME, order.orderCreateTime);
                    break;
                } else {
                    continue;
                }

            }
        }
    }

    @Override
    public void onClickBack() {
        backward();
    }

    /**
     * The arrow points up while the type popup is open and down again when it closes; the chosen
     * type comes back through clickOrderType.
     */
    @Override
    public void onClickTitle() {
        mOrderActionBar.setTitleRightIcon(R.drawable.order_title_arrow_up);
        OrderTypePopupWindow popupWindow = new OrderTypePopupWindow(getContext(), mCurrentOrderStatus);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(mOrderActionBar, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mOrderActionBar.setTitleRightIcon(R.drawable.order_title_arrow_down);
            }
        });
        popupWindow.setOrderTypeListener(this);
    }

    @Override
    public void clickOrderType(OrderTypeBean currOrderTypeBean) {//大分类
        // Choosing the current type again does nothing; a new type reloads page 1 of the recent
        // range with the loading state and scrolls to the top.
        if (currOrderTypeBean.orderStatus != mCurrentOrderStatus) {
            mOrderActionBar.setTitle(currOrderTypeBean.orderName);
            mCurrentOrderStatus = currOrderTypeBean.orderStatus;
            currentPage = 1;
            mDataRange = 1;
            loadData(true);
            mPullToRefreshView.notifyDataLoaded();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mListView.setSelectionFromTop(0, 0);
            } else {
                mListView.setSelection(0);
            }
        }
    }

    private void refreshOrderListView() {
        // An empty list after filtering: setEmptyViewState(EMPTY) runs first and the lines below
        // then change its text and button, so swapping this order would lose those changes.
        if (mOrderList.size() == 0) {
            //筛选完 无数据了
            setEmptyViewState(EmptyStatus.EMPTY);
            // The recent range offers the show-older-orders entry instead of the button; an empty
            // full range shows the generic empty text and button.
            if (mDataRange == 1) {//近3月无订单记录
                mEmptyView.setContent("近三个月内无订单记录");
                mEmptyView.setButtonVisible(View.GONE);
                mShowTMOrder.setVisibility(View.VISIBLE);//超市下单入口展示
                if (mSmallEnterView != null && mEnterBean != null) {
                    mSmallEnterView.setVisibility(View.VISIBLE);
                    mSmallEnterView.setData(mEnterBean);
                }
            } else if (mDataRange == 2) {//全部订单也无数据则无需展示超市下单入口
                mEmptyView.setButtonVisible(View.VISIBLE);
                mEmptyView.setContent(getResources().getString(R.string.order_empty_content));
                mShowTMOrder.setVisibility(View.GONE);
                if (mSmallEnterView != null && mEnterBean != null) {
                    mSmallEnterView.setVisibility(View.VISIBLE);
                    mSmallEnterView.setData(mEnterBean);
                }
            }
        } else {
            if (mSmallEnterView != null) {
                mSmallEnterView.setVisibility(View.GONE);
            }
            // LOAD_SUCCESS also picks the footer row from hasNext and mDataRange.
            setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
            if (mDataRange == 2) {
                if (mShowTMOrder.getVisibility() == View.VISIBLE) {
                    mShowTMOrder.setVisibility(View.GONE);//全部订单时隐藏
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        // Scrolls 100dp over 100 ms when page 2 of the full range arrives, unless clickedTmOrder
        // started that range.
        if (!isShowTMOrder && mDataRange == 2 && currentPage == 2) { //全部订单加载第二页时向下滚动100dp
            mListView.smoothScrollBy(DensityUtils.dp2px(getContext(), 100), 100);
        }
        isShowTMOrder = false;
    }

    void gotoChoosePro() {
        Navigator.getInstance().forward("app://home?@animate=null&@jump=true");
    }

    @Override
    public View getActionBarView() {
        return mOrderActionBar;
    }

    /**
     * Registers for the onEvent handlers below; the list stays hidden until
     * setEmptyViewState(LOAD_SUCCESS) shows it.
     */
    @Override
    public void onPageInit() {
        super.onPageInit();
        EventBus.getDefault().register(this);
        mListView.setVisibility(View.GONE);

    }

    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
        // Releases image loading resources while another page covers this one.
        ImageLoadUtils.getInstance().release();
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
        // Saves the entry config for genCheckoutEnter's error fallback; a null bean is written as
        // "null" by Gson, which reads back as null, so updateEnterView then removes the header.
        ClickTimeStore.saveCheckoutEnterJson(new Gson().toJson(mEnterBean));
    }

    /**
     * 删除订单
     */
    public void onEvent(OrderDeletedEvent orderDelete) {
        for (int i = 0; i < mOrderList.size(); i++) {
            if (mOrderList.get(i).orderId.equals(orderDelete.orderId)) {
                mOrderList.remove(i);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A cancel changes several fields of an order, so its detail is fetched again and copied into
     * the listed row.
     */
    public void onEvent(OrderCancelEvent event) {
        isRefreshOrderItem = true;
        getOrderInfo(event.orderId);
    }

    private void getOrderInfo(final String orderId) {
        OrderDetailParams params = new OrderDetailParams(orderId);
        HttpManager.getInstance().request(ApiUrls.OrderDetail.DETAIL, params.toJsonString(), OrderDetailBean.class, new HttpCallback<OrderDetailBean>() {
            @Override
            public void onStart() {
                // Shows the dialog only if this page is on top; otherwise onPageWillBackwardToMe
                // shows it on return, using isRefreshOrderItem.
                if (navigator.getTopPage().getPageName().equals(getPageName())) {
                    showLoadingDialog();
                }
            }

            @Override
            public void onSuccess(OrderDetailBean bean) {
                // Copies the new status fields into the first matching row; success and error both
                // dismiss the dialog and clear isRefreshOrderItem.
                for (int i = 0; i < mOrderList.size(); i++) {
                    if (mOrderList.get(i).orderId.equals(orderId)) {
                        OrderDetailInfo orderDetailInfo = bean.frontOrderVO;
                        mOrderList.get(i).orderType = orderDetailInfo.orderType;
                        mOrderList.get(i).isCanceling = orderDetailInfo.isCanceling;
                        mOrderList.get(i).orderStatus = orderDetailInfo.orderStatus;
                        mOrderList.get(i).commentNum = orderDetailInfo.commentNum;
                        mOrderList.get(i).orderStatusName = orderDetailInfo.orderStatusName;
                        mOrderList.get(i).deliveryManId = orderDetailInfo.deliveryManId;
                        mOrderList.get(i).shipmentType = orderDetailInfo.shipmentType;
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                dismissLoadingDialog();
                isRefreshOrderItem = false;
            }

            @Override
            public void onError(int errCode, String errMsg) {
                dismissLoadingDialog();
                isRefreshOrderItem = false;
            }
        });
    }

    /**
     * 商品评论
     */
    public void onEvent(OrderEvaluateEvent event) {
        // Opens the evaluation page for the event's order only when the event has an order id.
        if (!TextUtils.isEmpty(event.orderId)) {
            DMOrderEvaluationPage.actionPageIn(event.orderId, event.shopName, event.deliveryManId, event.shipmentType, null);
        }
    }

    /**
     * Lets other views show and hide this page's loading dialog through EventBus.
     */
    public void onEvent(ShowLoadingEvent event) {
        showLoadingDialog();
    }

    public void onEvent(HideLoadingEvent event) {
        dismissLoadingDialog();
    }

    /**
     * Records the status that the empty-view button switches on and makes the empty view visible;
     * pulling is disabled only while LOADING, so a pull cannot start a second request during a
     * full-screen load.
     */
    private void setEmptyViewState(EmptyStatus status) {
        mEmptyStatus = status;
        mEmptyView.setVisibility(View.VISIBLE);
        switch (status) {
            case LOADING:
                mEmptyView.showLoading();
                mPullToRefreshView.setPullEnable(false);
                break;
            case EMPTY:
                mEmptyView.hideLoading();
                mPullToRefreshView.setPullEnable(true);
                mListView.setVisibility(View.GONE);
                if (isShowEnterView) {
                    // While the entry header is shown, 0 is passed instead of the empty-order
                    // drawable.
                    mEmptyView.setImage(0);
                } else {
                    mEmptyView.setImage(R.drawable.icon_empty_no_order);
                }
                mEmptyView.setContent(getResources().getString(R.string.order_empty_content));
                mEmptyView.setPbText(getResources().getString(R.string.order_empty_goto_product));
                mEmptyView.setButtonVisible(View.VISIBLE);
                mEmptyView.setSubContent("");
                break;
            case LOAD_SUCCESS:
                mEmptyView.hideLoading();
                mPullToRefreshView.setPullEnable(true);
                // For example, 15 listed orders with hasNext true show the load-more row; once
                // hasNext is false the recent range offers show-all and the full range shows
                // no-more.
                if (mOrderList.size() != 0 && hasNext) {
                    showFooterView();
                } else {
                    hideFooterView();
                }
                if (!hasNext) {//数据显示完了
                    if (mDataRange == 1) {
                        loadMoreLayout.setVisibility(View.GONE);
                        showTMLayout.setVisibility(View.VISIBLE);
                        noMoreLayout.setVisibility(View.GONE);
                    } else if (mDataRange == 2) {
                        loadMoreLayout.setVisibility(View.GONE);
                        showTMLayout.setVisibility(View.GONE);
                        noMoreLayout.setVisibility(View.VISIBLE);
                    }
                }
                mListView.setVisibility(View.VISIBLE);
                // Only this state hides the empty view and shows the list.
                mEmptyView.setVisibility(View.GONE);
                break;
            case LOAD_FAILED:
                mEmptyView.hideLoading();
                mPullToRefreshView.setPullEnable(true);
                mListView.setVisibility(View.GONE);
                hideFooterView();
                if (isShowEnterView) {
                    mEmptyView.setImage(0);
                } else {
                    mEmptyView.setImage(R.drawable.icon_empty_network_error);
                }
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.getSubContentView().setVisibility(View.GONE);
                mEmptyView.setButtonVisible(View.VISIBLE);
                mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
                // A failed load also shows the small entry view when it and the entry config
                // exist.
                if (mSmallEnterView != null && mEnterBean != null) {
                    mSmallEnterView.setVisibility(View.VISIBLE);
                    mSmallEnterView.setData(mEnterBean);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the load-more row with its text and animated image, and hides the other two rows.
     */
    private void showFooterView() {
        loadMoreLayout.setVisibility(View.VISIBLE);
        showTMLayout.setVisibility(View.GONE);
        noMoreLayout.setVisibility(View.GONE);
        loadMoreLayout.setBackgroundResource(R.color.colorTranslucent);
        tvloadNotice.setVisibility(View.VISIBLE);
        mGitView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides all three footer rows and clears the load-more background.
     */
    private void hideFooterView() {
        loadMoreLayout.setVisibility(View.GONE);
        showTMLayout.setVisibility(View.GONE);
        noMoreLayout.setVisibility(View.GONE);
        loadMoreLayout.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        tvloadNotice.setVisibility(View.GONE);
        mGitView.setVisibility(View.GONE);
    }
}
